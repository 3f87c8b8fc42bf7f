/*
 * Presents the dashboard's top-store section. Loading and fetching first run the inherited
 * DashPresenter steps. After that, data already in the model is shown; otherwise a fetch starts,
 * but only when the store cache holds stores. Fetch results and store taps arrive on RxEventBus: a
 * success feeds the stores to onDataFetched, a failure shows the error, and a tap is posted again
 * as that store's clicked event. A successful store sync runs the load again and updates the view
 * state.
 */
package com.jalvator.presenter

import com.jalvator.adapter.TopStoreAdapter
import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.model.DashModel
import com.jalvator.task.FetchTopStoresFailedEvent
import com.jalvator.task.FetchTopStoresSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.util.StorePromotionHelper
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.TopStoreDashView

class TopStoreDashPresenter(model: DashModel, view: TopStoreDashView) : DashPresenter(model, view) {

    /**
     * The cast throws if baseView is not a TopStoreDashView.
     */
    fun getDashView(): TopStoreDashView {
        return baseView as TopStoreDashView
    }

    override fun fetchContent() {
        super.fetchContent()

        // With no stores cached, the model fetch is skipped, so no success or failure event
        // follows from this call.
        if (StoreModelManager.hasStores() && model != null) {
            model.fetchData()
        }
    }

    override fun loadContent() {
        super.loadContent()

        if (model.hasData()) {
            showContent()
        } else {
            fetchContent()
        }
    }

    /**
     * The model is updated before the view, so both hold the same list. Null data is passed to
     * StorePromotionHelper unchanged.
     */
    override fun showData(data: List<*>?) {
        model.setData(data)
        getDashView().setTopStores(StorePromotionHelper.getStoreModels(data as List<StorePromotionResponse>?).toMutableList())
    }

    override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
        if (event.isSuccessful()) {
            loadContent()
            baseView.updateState(model.getState())
        }
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        // One lambda listener handles both store taps and fetch outcomes; other event types are
        // ignored.
        subscriptions.add(RxEventBus.observe()
                .subscribe { event ->
                    if (event is TopStoreAdapter.TopStoreLayoutClickedEvent) {
                        postStoreEvent(event.storeModel)
                    } else if (event is FetchTopStoresSuccessEvent) {
                        handleFetchSuccess(event)
                    } else if (event is FetchTopStoresFailedEvent) {
                        showError()
                    }
                })
    }

    /**
     * storeModel must be non-null. The tap is turned into the store's own clicked event and posted
     * back on the bus.
     */
    private fun postStoreEvent(storeModel: StoreModel?) {
        RxEventBus.post(storeModel!!.getStoreClickedEvent(0))
    }

    private fun handleFetchSuccess(event: FetchTopStoresSuccessEvent) {
        onDataFetched(event.stores)
    }
}
