/*
 * List item model for a single in-store push offer, which fixes its layout, view type 7 and title
 * string.
 */
package com.jalvator.model

import com.jalvator.R
import com.jalvator.api.model.InStoreOffer

class MultiListInStorePersonalizedPushCampaignSingleModel(val inStoreOffer: InStoreOffer) : MultiListModel() {

    val layoutId: Int
        get() = R.layout.multi_list_instore_personalized_push_campaign_single_item_view

    override fun getViewType(): Int = 7

    val campaignTitleResId: Int
        get() = R.string.snap_privacy_multi_status_title_two
}
