/*
 * Extends the onboarding presenter so that a FinishActivityRequestedEvent on RxEventBus calls
 * requestFinish with the stored authMode. The parent's email validation events are still handled.
 */
package com.jalvator.feature.onboarding.presenter

import com.jalvator.event.FinishActivityRequestedEvent
import com.jalvator.feature.onboarding.view.view.AuthActivityView
import com.jalvator.model.OnboardingActivityModel
import com.valvilio.core.auth.data.enums.AuthMode
import com.valvilio.corebase.utils.RxEventBus

open class AuthActivityPresenter(model: OnboardingActivityModel, view: AuthActivityView) : OnboardingActivityPresenter(view) {

    /**
     * Stays null until a caller sets it, and requestFinish maps null to code 0.
     */
    var authMode: AuthMode? = null
    val authView: AuthActivityView = view

    init {
        this.model = model
        this.view = view
    }

    /**
     * Subscribe to events about finishing activity
     */
    override fun subscribeRxEvents() {
        // Calling super first keeps the parent's ValidateEmailEvent subscription alongside this
        // one.
        super.subscribeRxEvents()
        val subscription = RxEventBus.toObservable().subscribe { o ->
            if (o is FinishActivityRequestedEvent) {
                requestFinish(authMode)
            }
        }
        // Kept in the same subscriptions collection as the parent's subscription.
        subscriptions.add(subscription)
    }
}
