/*
 * Builds a DsMerchantHeaderItem from a merchant header item map passed in by the base mapper's
 * fromGqlModel, and copies the item type, event payloads and events collection through unchanged.
 */
package com.jalvator.feature.discovery.merchant.data

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.enums.TopicType
import com.jalvator.feature.discovery.merchant.domain.DsMerchantHeaderItem

class DsMerchantHeaderItemMapper : MerchantHeaderIDsItemMapper() {

    override fun createItem(
        itemData: Map<String, Any?>,
        itemType: TopicType,
        viewEventPayload: Map<String, Any?>?,
        clickEventPayload: Map<String, Any?>?,
        collection: FeedEventsCollection?
    ): TopicItemData {
        // Each field is read with as?, so a missing key or a non-String value becomes null instead
        // of throwing. For example, {"id": 42} gives id = null. The cta_buttontext value goes into
        // cashbackText.
        return DsMerchantHeaderItem(
            id = itemData["id"] as? String,
            ctaUrl = itemData["cta_ctaurl"] as? String,
            type = itemType,
            viewEventPayload = viewEventPayload,
            clickEventPayload = clickEventPayload,
            feedEventsCollection = collection,
            merchantName = itemData["merchantname_text"] as? String,
            cashbackText = itemData["cta_buttontext"] as? String,
            merchantLogoAltText = itemData["merchantlogo_alttext"] as? String,
            merchantLogoImgUrl = itemData["merchantlogo_imageurl"] as? String,
            rewardTitle = itemData["merchantreward_rewardtext"] as? String,
            bonusRewardTitle = itemData["previousreward_rewardtext"] as? String,
        )
    }
}
