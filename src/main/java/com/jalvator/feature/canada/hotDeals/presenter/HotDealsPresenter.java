/*
 * Connects the hot-deals model and view through the RxEventBus. Subscribing adds a router that
 * handles fetch results: success becomes a completed load, and failure becomes an error state
 * shown over the cached coupons. The router also turns coupon clicks from the adapter into click
 * or browse events tagged with the model's tracking source. After a successful store sync, the
 * cached coupons are shown again and the empty view is refreshed from the model's request status.
 * hotDealsModel must be set after construction and before any click event arrives, since the
 * router reads it.
 */
package com.jalvator.feature.canada.hotDeals.presenter;

import com.jalvator.feature.canada.hotDeals.model.HotDealsModel;
import com.jalvator.feature.canada.hotDeals.view.HotDealsAdapter;
import com.jalvator.model.BaseModel;
import com.jalvator.presenter.BaseFeaturedPresenter;
import com.jalvator.task.FetchHotDealsTask;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.view.BaseView;
import com.jalvator.widget.EmptyView;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class HotDealsPresenter extends BaseFeaturedPresenter {

    public HotDealsModel hotDealsModel;

    public HotDealsPresenter(BaseModel model, BaseView view) {
        super(model, view);
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();
        // The subscription is added to the base class's subscriptions collection together with
        // those made by super.subscribeEvents().
        Subscription subscription = RxEventBus.toObservable().subscribe(new BusEventRouter(this));
        subscriptions.add(subscription);
    }

    @Override
    public final void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        // A failed sync leaves the list and the empty view as they are.
        if (event.isSuccess()) {
            List couponModelList = baseModel.getCachedList();
            showStores(couponModelList);
            EmptyView.ApiRequestStatus status = baseModel.getApiRequestStatus();
            baseView.updateEmptyView(status);
        }
    }

    static class BusEventRouter implements Action1<Object> {

        public final HotDealsPresenter presenter;

        public BusEventRouter(HotDealsPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void call(Object event) {
            if (event instanceof FetchHotDealsTask.FetchHotDealsSuccessEvent) {
                presenter.onLoadComplete();
            } else if (event instanceof FetchHotDealsTask.FetchHotDealsFailedEvent) {
                // The cached coupons are shown before the error state, so earlier data stays
                // visible after a failed fetch.
                presenter.showStores(presenter.baseModel.getCachedList());
                presenter.showErrorState();
            } else if (event instanceof HotDealsAdapter.HotDealsLayoutClickedEvent) {
                HotDealsAdapter.HotDealsLayoutClickedEvent layoutClickedEvent = (HotDealsAdapter.HotDealsLayoutClickedEvent) event;
                // The tracking source comes from hotDealsModel, so this throws if the fragment has
                // not assigned that field.
                RxEventBus.post(layoutClickedEvent.coupon.createCouponClickEvent(presenter.hotDealsModel.getTrackingSourceValue()));
            } else if (event instanceof HotDealsAdapter.HotDealsBrowseClickedEvent) {
                HotDealsAdapter.HotDealsBrowseClickedEvent browseClickedEvent = (HotDealsAdapter.HotDealsBrowseClickedEvent) event;
                RxEventBus.post(browseClickedEvent.coupon.createBrowseEvent(presenter.baseView.getHostActivity(), presenter.hotDealsModel.getTrackingSourceValue()));
            }
        }

    }

}
