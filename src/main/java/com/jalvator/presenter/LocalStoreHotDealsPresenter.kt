/*
 * Extends the featured coupon list presenter with handling for the hot-deals fetch results that
 * arrive on RxEventBus: a success event shows its coupons and a failure event switches to the
 * error state.
 */
package com.jalvator.presenter

import com.jalvator.model.LocalStoreHotDealsModel
import com.jalvator.task.FetchLocalStoreHotDealsFailedEvent
import com.jalvator.task.FetchLocalStoreHotDealsSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.LocalStoreHotDealsView

class LocalStoreHotDealsPresenter(model: LocalStoreHotDealsModel, view: LocalStoreHotDealsView) : TopStoreFeaturedCouponListPresenter(model, view) {

    override fun subscribeToEvents() {
        // The superclass subscriptions stay active; this adds one more to the same subscriptions
        // set.
        super.subscribeToEvents()
        subscriptions.add(RxEventBus.observe()
                .subscribe({ event ->
                    when (event) {
                        is FetchLocalStoreHotDealsSuccessEvent -> applyFetchedDeals(event)
                        is FetchLocalStoreHotDealsFailedEvent -> showFetchFailure()
                    }
                })
        )
    }

    private fun applyFetchedDeals(event: FetchLocalStoreHotDealsSuccessEvent) {
        showCoupons(event.coupons)
    }

    private fun showFetchFailure() {
        showErrorState()
    }
}
