/*
 * Shows Korea travel coupons from the shared RxEventBus in the inherited coupon-list presenter. A
 * success event passes its coupons to showCoupons, and a failure event triggers reload.
 */
package com.jalvator.presenter

import com.jalvator.model.TravelKoreaTravelModel
import com.jalvator.task.FetchTravelKoreaTravelFailedEvent
import com.jalvator.task.FetchTravelKoreaTravelSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.TravelKoreaTravelView
import rx.functions.Action1

class TravelKoreaTravelPresenter(model: TravelKoreaTravelModel, view: TravelKoreaTravelView) :
    TopStoreFeaturedCouponListPresenter(model, view) {

    override fun subscribeToEvents() {
        // The parent's own registration runs first, and this override only adds a listener.
        super.subscribeToEvents()
        // Kept in subscriptions alongside the parent's listeners, and events of any other type are
        // ignored.
        this.subscriptions.add(
            RxEventBus.observe().subscribe(Action1<Any> { o ->
                if (o is FetchTravelKoreaTravelSuccessEvent) {
                    onFetchSuccess(o)
                } else if (o is FetchTravelKoreaTravelFailedEvent) {
                    refresh()
                }
            })
        )
    }

    private fun onFetchSuccess(event: FetchTravelKoreaTravelSuccessEvent) {
        showCoupons(event.coupons)
    }

    private fun refresh() {
        reload()
    }
}
