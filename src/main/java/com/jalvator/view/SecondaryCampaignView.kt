/*
 * Featured view bound to a SecondaryCampaignFragment that lazily builds a SecondaryCampaignAdapter
 * and reports a fixed category id.
 */
package com.jalvator.view

import android.os.Bundle
import android.widget.BaseAdapter

import com.jalvator.adapter.SecondaryCampaignAdapter
import com.jalvator.fragment.SecondaryCampaignFragment

/**
 * FeaturedView listing secondary campaign deals
 */
class SecondaryCampaignView(fragment: SecondaryCampaignFragment, savedInstanceState: Bundle?) : FeaturedView(fragment, savedInstanceState) {

    override fun getAdapter(): BaseAdapter {
        // Built only once the view is ready; later calls return the same adapter.
        if (adapter == null && isViewReady) {
            adapter = SecondaryCampaignAdapter()
        }
        return adapter
    }

    override fun getCategoryId(): Int {
        return 228
    }
}
