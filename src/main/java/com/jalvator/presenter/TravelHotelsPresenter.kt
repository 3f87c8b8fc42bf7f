/*
 * Shows hotel coupons from the shared RxEventBus in the inherited coupon-list presenter. A success
 * event hands its coupons to showCoupons, and a failure event calls reload.
 */
package com.jalvator.presenter

import com.jalvator.model.TravelHotelsModel
import com.jalvator.task.FetchTravelHotelsFailedEvent
import com.jalvator.task.FetchTravelHotelsSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.TravelHotelsView
import rx.functions.Action1

class TravelHotelsPresenter(model: TravelHotelsModel, view: TravelHotelsView) :
    TopStoreFeaturedCouponListPresenter(model, view) {

    override fun subscribeToEvents() {
        // Calling the parent first keeps whatever listeners it registers, and this method only
        // adds one more.
        super.subscribeToEvents()
        // The listener is stored in subscriptions with the presenter's others, and bus events of
        // any other type pass through it untouched.
        this.subscriptions.add(
            RxEventBus.observe().subscribe(Action1<Any> { o ->
                if (o is FetchTravelHotelsSuccessEvent) {
                    onFetchSuccess(o)
                } else if (o is FetchTravelHotelsFailedEvent) {
                    refresh()
                }
            })
        )
    }

    private fun onFetchSuccess(event: FetchTravelHotelsSuccessEvent) {
        showCoupons(event.coupons)
    }

    private fun refresh() {
        reload()
    }
}
