package com.jalvator.presenter

/** A tap on the forced password reset dialog's buttons. */
sealed class ForcePasswordResetOnClickEvent {

    sealed class Positive : ForcePasswordResetOnClickEvent() {
        /** The member asks for the reset mail. */
        object EmailReceived : Positive()
    }

    /** The member leaves the dialog. */
    object Negative : ForcePasswordResetOnClickEvent()
}
