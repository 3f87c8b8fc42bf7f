/*
 * Wires the terms and privacy dialog's buttons to RxEventBus events and opens pages in
 * WebviewActivity. Clicks only post events, and subscribers decide what follows, for example by
 * calling openWebPage with a title and URL.
 */
package com.jalvator.view

import android.app.Dialog
import android.content.Intent
import android.widget.Button

import com.jalvator.R
import com.jalvator.activity.WebviewActivity
import com.jalvator.util.RxEventBus

class TermsPrivacyDialogView : BaseDialogView<Dialog>() {

    /**
     * Null until setupViews finds btnAccept in the dialog.
     */
    private var acceptButton: Button? = null

    fun getAcceptButton() = acceptButton

    override fun setupViews() {
        super.setupViews()
        // Nothing is wired when there is no dialog reference.
        dialogReference?.let { ref ->
            val dialog = ref.get() as Dialog

            // The safe call skips any button missing from the dialog's layout.
            dialog.findViewById<Button>(R.id.btnPrivacy)?.setOnClickListener {
                RxEventBus.post(PrivacyButtonClickedEvent())
            }

            dialog.findViewById<Button>(R.id.btnTerms)?.setOnClickListener {
                RxEventBus.post(TermsButtonClickedEvent())
            }

            acceptButton = dialog.findViewById<Button>(R.id.btnAccept)
            acceptButton?.setOnClickListener {
                // Disabling before posting stops repeated taps from posting more accept events.
                getAcceptButton()?.isEnabled = false
                RxEventBus.post(AcceptButtonClickedEvent())
            }
        }
    }

    fun openWebPage(title: String, url: String) {
        if (isDialogAvailable()) {
            // Starts from the dialog's owner activity; nothing happens if the dialog is
            // unavailable or has no owner.
            dialogReference?.get()?.ownerActivity?.let {
                val intent = Intent(it, WebviewActivity::class.java).apply {
                    putExtra("title", title)
                    putExtra("url", url)
                }
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

    /**
     * Data-less event types; subscribers tell the three clicks apart by class.
     */
    class PrivacyButtonClickedEvent
    class TermsButtonClickedEvent
    class AcceptButtonClickedEvent
}
