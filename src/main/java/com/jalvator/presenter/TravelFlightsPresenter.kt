/*
 * Shows the travel flights coupon list on top of the featured coupon list base, which handles
 * loading and display. Its only addition is a bus listener for the flights fetch task: a success
 * hands the event's coupons to onDataFetched, and a failure shows the error.
 */
package com.jalvator.presenter

import com.jalvator.model.TravelFlightsModel
import com.jalvator.task.FetchTravelFlightsFailedEvent
import com.jalvator.task.FetchTravelFlightsSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.TravelFlightsView
import rx.functions.Action1

class TravelFlightsPresenter(model: TravelFlightsModel, view: TravelFlightsView) : TopStoreFeaturedCouponListPresenter(model, view) {

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        subscriptions.add(RxEventBus.observe()
                .subscribe(object : Action1<Any> {
                    override fun call(event: Any) {
                        if (event is FetchTravelFlightsSuccessEvent) {
                            handleFetchSuccess(event)
                        } else if (event is FetchTravelFlightsFailedEvent) {
                            reloadOnFailure()
                        }
                    }
                }))
    }

    /**
     * Reached only after the listener's is-check, so event is non-null here.
     */
    private fun handleFetchSuccess(event: FetchTravelFlightsSuccessEvent?) {
        onDataFetched(event!!.coupons)
    }

    /**
     * Only shows the error state; no new fetch starts here.
     */
    private fun reloadOnFailure() {
        showError()
    }
}
