package com.jalvator.adapter

import android.view.View
import com.jalvator.presenter.ForcePasswordResetOnClickEvent
import com.valvilio.corebase.utils.RxEventBus

/**
 * The forced password reset dialog's buttons: code 20 is the reset button (the reset mail is asked for),
 * code 21 the cancel button.
 */
class ResetDialogClickListener(private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        RxEventBus.post(
            if (code == 20) ForcePasswordResetOnClickEvent.Positive.EmailReceived
            else ForcePasswordResetOnClickEvent.Negative
        )
    }
}
