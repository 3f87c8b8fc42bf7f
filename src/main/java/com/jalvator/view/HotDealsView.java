/*
 * Featured page that lists hot deals, supplying its own adapter, page view id and empty-list
 * message.
 */
package com.jalvator.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.jalvator.R;
import com.jalvator.adapter.HotDealsAdapter;
import com.jalvator.fragment.HotDealsFragment;

public class HotDealsView extends FeaturedView {

    public HotDealsView(HotDealsFragment fragment, Bundle savedInstanceState) {
        super(fragment, savedInstanceState);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Created lazily on first request, and only while the view is active, so this can return
        // null.
        if (this.adapter == null && isActive()) {
            this.adapter = new HotDealsAdapter();
        }
        return this.adapter;
    }

    @Override
    public int getPageViewId() {
        return 211;
    }

    @Override
    protected int getEmptyMessageRes() {
        return R.string.no_incent_hot_deals;
    }
}
