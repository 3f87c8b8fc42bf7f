package com.jalvator.feature.personalizedPushCampaign.inStore

import com.jalvator.feature.vertical.inStore.oldInStore.model.InStoreOffer
import com.jalvator.model.MultiListModel

/**
 * List model of a single in-store offer in the Personalized Push Campaign list view.
 */
class MultiListInStorePersonalizedPushCampaignSingleModel(val inStoreOffer: InStoreOffer) :
    MultiListModel() {
    /**
     * Must stay 7, because the adapter binds in-store offer rows only for this view type.
     */
    override fun getViewType() = 7
}
