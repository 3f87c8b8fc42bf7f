/*
 * Lists hot deal coupons: refresh starts a FetchHotDealsTask after the base refresh, and getItems
 * reads cached coupons sorted by the app-wide sort type.
 */
package com.jalvator.model;

import com.jalvator.JalvatorAppVars;
import com.jalvator.cache.CouponModelManager;
import com.jalvator.task.FetchHotDealsTask;

import java.util.List;

public class HotDealsModel extends BaseFeaturedModel {

    public HotDealsModel(boolean showAll) {
        super(showAll);
    }

    @Override
    public void refresh(String... args) {
        super.refresh(args);
        task = new FetchHotDealsTask();
        task.execute();
    }

    @Override
    public List getItems() {

        return CouponModelManager.getCoupons(JalvatorAppVars.getInstance().sortType);
    }
}
