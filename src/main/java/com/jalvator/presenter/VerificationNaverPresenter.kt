/*
 * Adds to the Naver auth presenter a reaction to a successful Naver verification. The bus listener
 * registered in subscribeToEvents calls onVerificationSuccess, which hides the view's progress and
 * announces success.
 */
package com.jalvator.presenter

import com.jalvator.event.VerificationTaskSuccessEvent
import com.jalvator.model.VerificationNaverModel
import com.jalvator.task.V3VerifySocialAuthTask
import com.jalvator.util.RxEventBus
import com.jalvator.view.NaverAuthView
import com.twotoasters.servos.util.otto.BusProvider
import rx.functions.Action1

class VerificationNaverPresenter(model: VerificationNaverModel, view: NaverAuthView) :
    NaverAuthPresenter(model, view) {

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        this.subscriptions.add(
            RxEventBus.observe().subscribe(Action1<Any> { o ->
                if (o is V3VerifySocialAuthTask.VerifyNaverSuccessEvent) {
                    onVerificationSuccess()
                }
            })
        )
    }

    protected fun onVerificationSuccess() {
        (this.view as NaverAuthView).hideProgress()
        // The success event goes out on BusProvider, not RxEventBus, so only listeners registered
        // on that bus receive it.
        BusProvider.post(VerificationTaskSuccessEvent())
    }
}
