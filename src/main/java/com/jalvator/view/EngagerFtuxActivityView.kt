/*
 * Binds the first-run screen's activity layout by hiding the action bar, labelling the action
 * button, and turning taps on the action and skip views into bus events rather than handling them
 * here. Callers can relabel the button once setupWidgets has run, and navigateAndFinish starts the
 * next screen and then closes this one.
 */
package com.jalvator.view

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.jalvator.R
import com.jalvator.util.RxEventBus
import com.jalvator.util.StringHelper
import com.jalvator.widget.SolidTenantButton

class EngagerFtuxActivityView(appCompatActivity: AppCompatActivity): BaseActivityView(appCompatActivity) {
    private var actionButton: SolidTenantButton? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_engager_ftux
    }

    override fun setupWidgets() {
        val act = activity
        act?.apply {
            supportActionBar?.hide()
            actionButton = findViewById(R.id.engager_ftux_action_button)
            actionButton?.text = StringHelper.getResourceString(R.string.engager_ftux_button)
            actionButton?.setOnClickListener {
                RxEventBus.post(FtuxActionClickedEvent())
            }

            setupSkipView(act)
        }
    }

    private fun setupSkipView(act: AppCompatActivity) {
        // The view with this id must be a TextView, otherwise the cast throws.
        val skipView = act.findViewById<View>(R.id.skip_action_layout) as TextView
        skipView.setOnClickListener {
            RxEventBus.post(EngagerFtuxViewedEvent())
        }
    }

    /**
     * Has no effect before setupWidgets, since actionButton is still null until then.
     */
    fun setButtonText(buttonText: String) {
        actionButton?.text = buttonText
    }

    fun navigateAndFinish(intent: Intent) {
        val act: AppCompatActivity = activity
        act.startActivity(intent)
        act.finish()
    }

}
