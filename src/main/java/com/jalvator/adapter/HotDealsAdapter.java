package com.jalvator.adapter;

public class HotDealsAdapter extends CouponListAdapter {

    @Override
    protected boolean hasFilterOption() {
        // Hot deals lists never offer a filter option.
        return false;
    }

    @Override
    public int getSourceId() {
        return 2131756480;
    }

    @Override
    protected long getRequestId() {
        return 22389L;
    }

}
