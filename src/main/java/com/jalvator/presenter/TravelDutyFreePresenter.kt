/*
 * Shows the travel duty-free coupon list, reusing the featured coupon list base for loading and
 * display. It adds a bus listener that passes the coupons from a success event to onDataFetched
 * and shows the error on a failure event.
 */
package com.jalvator.presenter

import com.jalvator.model.TravelDutyFreeModel
import com.jalvator.task.FetchTravelDutyFreeFailedEvent
import com.jalvator.task.FetchTravelDutyFreeSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.TravelDutyFreeView
import rx.functions.Action1

class TravelDutyFreePresenter(model: TravelDutyFreeModel, view: TravelDutyFreeView) : TopStoreFeaturedCouponListPresenter(model, view) {

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        subscriptions.add(RxEventBus.observe()
                .subscribe(object : Action1<Any> {
                    override fun call(event: Any) {
                        if (event is FetchTravelDutyFreeSuccessEvent) {
                            handleFetchSuccess(event)
                        } else if (event is FetchTravelDutyFreeFailedEvent) {
                            reloadOnFailure()
                        }
                    }
                }))
    }

    /**
     * The only caller runs after an is-check, so event is never null on that path and the non-null
     * assertion holds.
     */
    private fun handleFetchSuccess(event: FetchTravelDutyFreeSuccessEvent?) {
        onDataFetched(event!!.coupons)
    }

    private fun reloadOnFailure() {
        showError()
    }
}
