/*
 * Debug screen with a button that writes a force-password-reset option into the debug preferences.
 * While its subscriptions are active, it also shows a toast for any String posted on RxEventBus.
 */
package com.jalvator.fragment

import android.view.View
import android.widget.Button
import android.widget.Toast
import com.jalvator.R
import com.jalvator.model.ForcePasswordResetDialogModel
import com.jalvator.util.DebugPreferenceHelper
import com.valvilio.corebase.utils.RxEventBus

class DebugForcePasswordResetFragment : BaseDebugFragment() {

    override fun getActionBarTitleResId(): Int {
        return R.string.debug_force_password_reset
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_debug_force_password_reset
    }

    override fun setupWidgets(view: View) {
        val forcePasswordReset = view.findViewById<Button>(R.id.forcePasswordResetButton)
        // If the layout has no such button, the safe call leaves no listener attached.
        forcePasswordReset?.setOnClickListener {v -> handleForcePasswordResetClicked(v) }
    }

    private fun handleForcePasswordResetClicked(view: View) {
        // Each click stores ForcePasswordResetDialogModel.NONE_VALUE, whatever view is passed.
        DebugPreferenceHelper.saveForcePasswordResetOption(ForcePasswordResetDialogModel.NONE_VALUE)
    }

    override fun startSubscriptions() {
        super.startSubscriptions()
        // The subscription is added to the base class's compositeSubscription, and events that are
        // not Strings are ignored.
        compositeSubscription.add(RxEventBus.toObservable().subscribe { event ->
            if (event is String) {
                Toast.makeText(context, event, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
