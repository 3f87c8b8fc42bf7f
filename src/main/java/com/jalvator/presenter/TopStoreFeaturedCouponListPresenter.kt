/*
 * Serves as the shared base for featured coupon lists that cannot be refreshed. It keeps its own
 * typed reference to the model and shows data from the model when present, fetching otherwise. It
 * fills the list view with coupon models built from Coupon responses. Subclasses add the bus
 * handling that delivers fetch results.
 */
package com.jalvator.presenter

import com.jalvator.api.responses.Coupon
import com.jalvator.cache.CouponModelManager
import com.jalvator.model.BaseFeaturedModel
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.BaseListView
import com.jalvator.view.TopStoreFeaturedCouponListView

abstract class TopStoreFeaturedCouponListPresenter : BaseFeaturedPresenter<BaseFeaturedModel, TopStoreFeaturedCouponListView> {

    protected val model: BaseFeaturedModel

    /**
     * Keeps the model for subclasses, in addition to passing it to the base presenter.
     */
    constructor(model: BaseFeaturedModel, view: TopStoreFeaturedCouponListView) : super(model, view) {
        this.model = model
    }

    override fun loadContent() {
        if (model.hasData()) {
            showContent()
        } else {
            fetchContent()
        }
    }

    /**
     * Skipped entirely until the view is ready. data must be a non-null list of Coupon objects.
     */
    override fun showData(data: List<*>?) {
        if (isViewReady() && model != null) {
            model.setData(data)
            (baseView as BaseListView).setItems(CouponModelManager.getCouponModels((data as List<Coupon>).toTypedArray()).toMutableList())
        }
    }

    override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
        if (event.isSuccessful()) {
            loadContent()
            baseView.updateState(model.getState())
        }
    }

    override val isRefreshable: Boolean
        get() = false
}
