/*
 * Configures the coupon list for hot deals: no filter option, the hot deals tracking source and a
 * fixed request id.
 */
package com.jalvator.adapter;

import com.jalvator.R;

public class HotDealsAdapter extends CouponListAdapter {

    @Override
    protected boolean hasFilterOption() {
        return false;
    }

    @Override
    public int getSourceId() {
        return R.string.tracking_event_source_value_hot_deals;
    }

    @Override
    protected long getRequestId() {
        return 22389L;
    }

}
