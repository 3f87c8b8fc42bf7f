/*
 * A coupon list adapter for hot deals that turns off sorting. Row and browse clicks are reported
 * by posting small events that carry the clicked coupon on the RxEventBus, where the presenter's
 * router handles them.
 */
package com.jalvator.feature.canada.hotDeals.view;

import com.jalvator.adapter.CouponListAdapter;
import com.jalvator.data.CouponModel;
import com.valvilio.corebase.utils.RxEventBus;

public class HotDealsAdapter extends CouponListAdapter {

    @Override
    public final boolean isSortable() {
        return false;
    }

    @Override
    public final void onLayoutClicked(CouponModel coupon) {
        HotDealsLayoutClickedEvent event = new HotDealsLayoutClickedEvent();
        event.coupon = coupon;
        RxEventBus.post(event);
    }

    @Override
    public final void onBrowseClicked(CouponModel coupon) {
        HotDealsBrowseClickedEvent event = new HotDealsBrowseClickedEvent();
        event.coupon = coupon;
        RxEventBus.post(event);
    }

    /**
     * A mutable carrier whose coupon is set right after construction and before it is posted.
     */
    public static final class HotDealsLayoutClickedEvent {

        public CouponModel coupon;

        public HotDealsLayoutClickedEvent() {
        }

    }

    public static final class HotDealsBrowseClickedEvent {

        public CouponModel coupon;

        public HotDealsBrowseClickedEvent() {
        }

    }

}
