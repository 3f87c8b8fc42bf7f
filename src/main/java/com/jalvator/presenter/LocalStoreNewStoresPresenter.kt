/*
 * Extends the featured store list presenter with handling for the new-stores fetch results that
 * arrive on RxEventBus: a success event shows its stores and a failure event switches to the error
 * state.
 */
package com.jalvator.presenter

import com.jalvator.model.LocalStoreNewStoresModel
import com.jalvator.task.FetchLocalStoreNewStoresFailedEvent
import com.jalvator.task.FetchLocalStoreNewStoresSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.LocalStoreNewStoresView

class LocalStoreNewStoresPresenter(model: LocalStoreNewStoresModel, view: LocalStoreNewStoresView) : TopStoreFeaturedStoreListPresenter(model, view) {

    override fun subscribeToEvents() {
        // The superclass subscriptions stay active; this adds one more to the same subscriptions
        // set.
        super.subscribeToEvents()
        subscriptions.add(RxEventBus.observe()
                .subscribe({ event ->
                    when (event) {
                        is FetchLocalStoreNewStoresSuccessEvent -> applyFetchedStores(event)
                        is FetchLocalStoreNewStoresFailedEvent -> showFetchFailure()
                    }
                })
        )
    }

    private fun applyFetchedStores(event: FetchLocalStoreNewStoresSuccessEvent) {
        showStores(event.stores)
    }

    private fun showFetchFailure() {
        showErrorState()
    }
}
