package com.jalvator.presenter

import com.jalvator.model.FingerprintModel
import com.jalvator.util.RxEventBus
import com.jalvator.view.FingerprintView
import com.jalvator.view.LaunchVerifyTaskEvent

/**
 * Presenter for Fingerprint authentication
 *
 */
class FingerprintPresenter(private val model: FingerprintModel, view: FingerprintView) : BaseDialogPresenter(model, view) {

    /**
     * Calls super first so the base dialog subscriptions stay in place alongside this one.
     */
    override fun subscribeToEvents() {
        super.subscribeToEvents()
        subscriptions.add(RxEventBus.observe()
                .subscribe({ event ->
                    if (event is LaunchVerifyTaskEvent) {
                        launchVerification(event)
                    }
                }))
    }
    /**
     * Starts verification with the credentials carried by the event
     *
     * @param event [LaunchVerifyTaskEvent] that holds the email and password
     */
    private fun launchVerification(event: LaunchVerifyTaskEvent) {
        // The email and password come straight from the event.
        model.verify(event.decodedEmail, event.decodedPassword)
    }
}
