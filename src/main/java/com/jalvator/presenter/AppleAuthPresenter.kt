/*
 * Connects the event bus to the Apple sign-in view. Each StartAppleSignInEvent calls
 * view.startAppleSignIn, and every other event is ignored. The subscription is kept in
 * subscriptions along with the presenter's others.
 */
package com.jalvator.presenter

import com.jalvator.model.AppleAuthModel
import com.jalvator.view.AppleAuthView
import com.valvilio.corebase.utils.RxEventBus
import rx.Subscription

class AppleAuthPresenter(
    val model: AppleAuthModel,
    val view: AppleAuthView,
    val enabled: Boolean
) : EventPresenter() {

    override fun subscribeToEvents() {
        val subscription: Subscription = RxEventBus.toObservable()
            .subscribe { event: Any? ->
                if (event is StartAppleSignInEvent) {
                    view.startAppleSignIn()
                }
            }
        subscriptions.add(subscription)
    }
}
