package com.jalvator.presenter

import com.jalvator.adapter.HotelLayoutClickedEvent
import com.jalvator.api.responses.CouponFEC
import com.jalvator.cache.StoreModelManager
import com.jalvator.model.TravelPopularHotelsModel
import com.jalvator.task.FetchHotelsFailedEvent
import com.jalvator.task.FetchHotelsSuccessEvent
import com.jalvator.util.RxEventBus
import com.jalvator.view.BaseListView
import com.jalvator.view.TravelPopularHotelsView
import rx.functions.Action1

class TravelPopularHotelsPresenter(model: TravelPopularHotelsModel, view: TravelPopularHotelsView) :
    TopStoreFeaturedCouponListPresenter(model, view) {

    /**
     * Layout clicks arrive on the same bus as the fetch results, so all three event types are
     * handled in this one subscription.
     */
    override fun subscribeToEvents() {
        super.subscribeToEvents()
        this.subscriptions.add(
            RxEventBus.observe().subscribe(Action1<Any> { o ->
                if (o is FetchHotelsSuccessEvent) {
                    onFetchSuccess(o)
                } else if (o is FetchHotelsFailedEvent) {
                    refresh()
                } else if (o is HotelLayoutClickedEvent) {
                    onLayoutClicked(o)
                }
            })
        )
    }

    /**
     * Nothing happens unless a view is attached. The model keeps the raw list, while the view gets
     * only what StoreModelManager.filterProducts returns. The elements must be CouponFEC for the cast.
     */
    override fun showData(coupons: List<*>?) {
        if (isViewAttached()) {
            featuredModel.setData(coupons)
            (featuredView as BaseListView).setItems(
                StoreModelManager.filterProducts(coupons as List<CouponFEC>).toMutableList()
            )
        }
    }

    private fun onFetchSuccess(event: FetchHotelsSuccessEvent) {
        showCoupons(event.coupons)
    }

    private fun refresh() {
        reload()
    }

    /**
     * Opens the detail screen of the clicked hotel's store.
     */
    private fun onLayoutClicked(event: HotelLayoutClickedEvent) {
        RxEventBus.post(event.storeModel.createClickEvent(0))
    }
}
