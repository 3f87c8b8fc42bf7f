/*
 * Primary campaign grid adapter that uses its own row layout and shows no favorite control.
 * bindItemView lets the base class bind the row first and then hides the favorite layout.
 * isFavoriteHidden reports the same choice.
 */
package com.jalvator.adapter

import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.adapter.holder.MultiColumnListViewHolder
import com.jalvator.adapter.holder.StoreListViewHolder

class TopStoreFeaturedStoreListCampaignAdapter : PrimaryCampaignAdapter(R.layout.top_store_featured_store_list_campaign_grid_row) {

    override fun bindItemView(parent: ViewGroup?, position: Int, holder: MultiColumnListViewHolder?) {
        super.bindItemView(parent, position, holder)

        val storeListViewHolder: StoreListViewHolder = holder as StoreListViewHolder
        storeListViewHolder.favoriteLayout.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun isFavoriteHidden(): Boolean {
        return true
    }

    override fun getSpanCount(): Int {
        return 0
    }
}
