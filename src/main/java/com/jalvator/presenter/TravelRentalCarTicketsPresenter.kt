/*
 * Shows rental car and ticket coupons from the shared RxEventBus in the inherited coupon-list
 * presenter. The success event's coupons go to showCoupons, and the failure event leads to reload.
 */
package com.jalvator.presenter

import com.jalvator.model.TravelRentalCarTicketsModel
import com.jalvator.task.FetchTravelRentalCarTicketsFailedEvent
import com.jalvator.task.FetchTravelRentalCarTicketsSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.TravelRentalCarTicketsView
import rx.functions.Action1

class TravelRentalCarTicketsPresenter(model: TravelRentalCarTicketsModel, view: TravelRentalCarTicketsView) :
    TopStoreFeaturedCouponListPresenter(model, view) {

    override fun subscribeToEvents() {
        // Runs the parent's registration before adding this presenter's own bus listener.
        super.subscribeToEvents()
        // Stored in subscriptions with the parent's listeners, and only the two rental-car-ticket
        // event types are acted on.
        this.subscriptions.add(
            RxEventBus.observe().subscribe(Action1<Any> { o ->
                if (o is FetchTravelRentalCarTicketsSuccessEvent) {
                    onFetchSuccess(o)
                } else if (o is FetchTravelRentalCarTicketsFailedEvent) {
                    refresh()
                }
            })
        )
    }

    private fun onFetchSuccess(event: FetchTravelRentalCarTicketsSuccessEvent) {
        showCoupons(event.coupons)
    }

    private fun refresh() {
        reload()
    }
}
