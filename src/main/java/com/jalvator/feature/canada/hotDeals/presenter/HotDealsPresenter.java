package com.jalvator.feature.canada.hotDeals.presenter;

import com.jalvator.feature.canada.hotDeals.model.HotDealsModel;
import com.jalvator.model.BaseModel;
import com.jalvator.presenter.BaseFeaturedPresenter;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.view.BaseView;
import com.jalvator.widget.EmptyView;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import rx.Subscription;

public class HotDealsPresenter extends BaseFeaturedPresenter {

    public HotDealsModel hotDealsModel;

    public HotDealsPresenter(BaseModel model, BaseView view) {
        super(model, view);
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();
        // One bus listener handles fetch results and adapter clicks. Its subscription is kept with
        // the base class subscriptions.
        Subscription subscription = RxEventBus.toObservable().subscribe(new HotDealsPresenter$1(this));
        subscriptions.add(subscription);
    }

    @Override
    public final void onStoreSyncCompleted(StoreSyncServiceHelper.StoreSyncCompletedEvent event) {
        // Failed syncs are ignored. On success the list is rebuilt from cache and the empty view
        // shows the model's latest request status.
        if (event.isSuccess()) {
            List couponModelList = baseModel.getCachedList();
            showStores(couponModelList);
            EmptyView.ApiRequestStatus status = baseModel.getApiRequestStatus();
            baseView.updateEmptyView(status);
        }
    }

}
