/*
 * Presents a list of overseas-store hot-deal coupons that cannot be refreshed. loadContent shows
 * the model's data if it has any and otherwise starts a fetch. The fetch result arrives later as
 * an RxEventBus event: a success passes the coupons to onDataFetched, and a failure shows the
 * error state. showData stores the list in the model and turns each Coupon into a coupon model for
 * the list view. A successful store sync runs loadContent again and then sends the model's state
 * to the view.
 */
package com.jalvator.presenter

import com.jalvator.api.responses.Coupon
import com.jalvator.cache.CouponModelManager
import com.jalvator.model.OverseasStoreHotDealsModel
import com.jalvator.task.FetchOverseasStoreHotDealsFailedEvent
import com.jalvator.task.FetchOverseasStoreHotDealsSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.BaseListView
import com.jalvator.view.OverseasStoreHotDealsView
import rx.functions.Action1

class OverseasStoreHotDealsPresenter(private val model: OverseasStoreHotDealsModel, private val view: OverseasStoreHotDealsView) : BaseFeaturedPresenter<OverseasStoreHotDealsModel, OverseasStoreHotDealsView>(model, view) {

    override val isRefreshable: Boolean
        get() = false

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Every bus event reaches this listener, but only the two fetch-result types are acted on;
        // all other events are ignored.
        subscriptions.add(RxEventBus.observe()
                .subscribe(object : Action1<Any> {
                    override fun call(event: Any) {
                        if (event is FetchOverseasStoreHotDealsSuccessEvent) {
                            handleFetchSuccess(event)
                        } else if (event is FetchOverseasStoreHotDealsFailedEvent) {
                            showFailure()
                        }
                    }
                }))
    }

    override fun loadContent() {
        if (model.hasData()) {
            showContent()
        } else {
            fetchContent()
        }
    }

    /**
     * Nothing happens until the view is ready, so the model is not updated in that case either.
     * data must be a non-null list of Coupon objects for the cast and the array conversion to
     * succeed.
     */
    override fun showData(data: List<*>?) {
        if (isViewReady() && model != null) {
            model.setData(data)
            (baseView as BaseListView).setItems(CouponModelManager.getCouponModels((data as List<Coupon>).toTypedArray()).toMutableList())
        }
    }

    /**
     * Failed syncs are ignored. On success, loadContent runs before updateState, so the view
     * receives the model's state after the choice between showing and fetching is made.
     */
    override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
        if (event.isSuccessful()) {
            loadContent()
            baseView.updateState(model.getState())
        }
    }

    private fun handleFetchSuccess(event: FetchOverseasStoreHotDealsSuccessEvent) {
        onDataFetched(event.coupons)
    }

    private fun showFailure() {
        showError()
    }
}
