package com.jalvator.feature.canada.hotDeals.presenter;

import com.jalvator.feature.canada.hotDeals.view.HotDealsAdapter;
import com.jalvator.task.FetchHotDealsTask;
import com.valvilio.corebase.utils.RxEventBus;

import rx.functions.Action1;

/**
 * Routes bus events for the hot deals screen. Events of any other type are ignored.
 */
class HotDealsPresenter$1 implements Action1<Object> {

    public final HotDealsPresenter presenter;

    public HotDealsPresenter$1(HotDealsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object event) {
        if (event instanceof FetchHotDealsTask.FetchHotDealsSuccessEvent) {
            presenter.onLoadComplete();
        } else if (event instanceof FetchHotDealsTask.FetchHotDealsFailedEvent) {
            // On a failed fetch, whatever coupons are cached are still shown before the error
            // state.
            presenter.showStores(presenter.baseModel.getCachedList());
            presenter.showErrorState();
        } else if (event instanceof HotDealsAdapter.HotDealsLayoutClickedEvent) {
            HotDealsAdapter.HotDealsLayoutClickedEvent layoutClickedEvent = (HotDealsAdapter.HotDealsLayoutClickedEvent) event;
            // Re-posts the click as a coupon event tagged with the hot deals tracking source.
            // hotDealsModel must be set before any click arrives.
            RxEventBus.post(layoutClickedEvent.coupon.createCouponClickEvent(presenter.hotDealsModel.getTrackingSourceValue()));
        } else if (event instanceof HotDealsAdapter.HotDealsBrowseClickedEvent) {
            HotDealsAdapter.HotDealsBrowseClickedEvent browseClickedEvent = (HotDealsAdapter.HotDealsBrowseClickedEvent) event;
            RxEventBus.post(browseClickedEvent.coupon.createBrowseEvent(presenter.baseView.getHostActivity(), presenter.hotDealsModel.getTrackingSourceValue()));
        }
    }

}
