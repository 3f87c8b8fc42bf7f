/*
 * Presenter for the Apple auth fragment that closes the screen on RxEventBus events, keeping the
 * subscription in subscriptions.
 */
package com.jalvator.feature.auth.socialAuth.apple

import com.jalvator.presenter.EventPresenter
import com.valvilio.corebase.utils.RxEventBus

class AppleAuthPresenter(
    val model: AppleAuthModel,
    val view: AppleAuthView,
    val reAuth: Boolean
) : EventPresenter() {

    override fun subscribeToEvents() {
        // Every event triggers closeIfOpen, whatever its type.
        val subscription = RxEventBus.toObservable().subscribe {
            closeIfOpen()
        }
        subscriptions.add(subscription)
    }
}
