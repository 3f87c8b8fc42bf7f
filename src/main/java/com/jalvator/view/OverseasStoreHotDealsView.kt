/*
 * Top-store featured view that lazily builds a LocalStoreHotDealsCampaignAdapter and reports a
 * fixed category id.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.BaseAdapter

import com.jalvator.adapter.LocalStoreHotDealsCampaignAdapter

/**
 * FeaturedView for overseas store hot deals
 */
class OverseasStoreHotDealsView(fragment: Fragment, savedInstanceState: Bundle?) : TopStoreFeaturedView(fragment, savedInstanceState) {

    override fun getAdapter(): BaseAdapter {
        // The adapter is built only on the first call after the view is ready, then reused by
        // later calls.
        if (adapter == null && isViewReady) {
            adapter = LocalStoreHotDealsCampaignAdapter()
        }
        return adapter
    }

    override fun getCategoryId(): Int {
        return 231
    }
}
