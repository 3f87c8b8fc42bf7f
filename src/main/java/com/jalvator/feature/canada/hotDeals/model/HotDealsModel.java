/*
 * Supplies the hot-deals screen with its data: cached coupons sorted by the app-wide sort type, a
 * fixed feature id and tracking source, and a network fetch started by loadData.
 */
package com.jalvator.feature.canada.hotDeals.model;

import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.cache.CouponModelManager;
import com.jalvator.model.BaseFeaturedModel;
import com.jalvator.task.FetchHotDealsTask;

import java.util.List;

public class HotDealsModel extends BaseFeaturedModel {

    public HotDealsModel(boolean isComesBackFromHome) {
        super(isComesBackFromHome);
    }

    @Override
    public final List getCachedList() {
        return CouponModelManager.getSortedCoupons(JalvatorAppVars.getInstance().sortType);
    }

    @Override
    public final long getFeatureId() {
        return 22389L;
    }

    @Override
    public final int getTrackingSource() {
        return R.string.tracking_event_source_value_hot_deals;
    }

    @Override
    public final void loadData(String... tokens) {
        super.loadData(tokens);
        FetchHotDealsTask task = new FetchHotDealsTask();
        // The task is kept in serviceTask before it starts so the base model holds the running
        // fetch; its outcome reaches the presenter as bus events, not as a return value.
        serviceTask = task;
        task.beginServiceTask();
    }

}
