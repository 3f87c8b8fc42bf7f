/*
 * Abstract top-store featured view that lazily builds a TopStoreFeaturedStoreListCampaignAdapter;
 * subclasses supply the category id.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.BaseAdapter

import com.jalvator.adapter.TopStoreFeaturedStoreListCampaignAdapter

abstract class TopStoreFeaturedStoreListView(fragment: Fragment, savedInstanceState: Bundle?) : TopStoreFeaturedView(fragment, savedInstanceState) {

    override fun getAdapter(): BaseAdapter {
        // Built once the view is ready, then reused.
        if (adapter == null && isViewReady) {
            adapter = TopStoreFeaturedStoreListCampaignAdapter()
        }
        return adapter
    }
}
