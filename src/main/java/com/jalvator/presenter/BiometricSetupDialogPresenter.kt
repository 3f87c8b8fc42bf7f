/*
 * Listens on RxEventBus for RestartBiometricActivityEvent and, on each one, asks the view to
 * restart the authentication activity. Other events are ignored. The subscription is added to the
 * inherited subscriptions collection, where the base presenter holds it.
 */
package com.jalvator.presenter

import com.jalvator.model.BiometricSetupDialogModel
import com.jalvator.view.BiometricSetupDialogView
import com.valvilio.corebase.utils.RxEventBus

class BiometricSetupDialogPresenter(
    val model: BiometricSetupDialogModel,
    val view: BiometricSetupDialogView
) : BaseDialogPresenter(model, view) {

    override fun subscribeToEvents() {
        subscriptions.add(
            RxEventBus.toObservable()
                .subscribe { event: Any? ->
                    if (event is RestartBiometricActivityEvent) {
                        view.restartAuthenticationActivity()
                    }
                }
        )
    }
}
