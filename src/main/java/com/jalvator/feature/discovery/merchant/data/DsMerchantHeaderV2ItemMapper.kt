/*
 * Builds a DsMerchantHeaderV2Item from a merchant header item map passed in by the base mapper's
 * fromGqlModel. It reads a header image and a fallback image, separate online and in-store reward
 * texts, and a call to action from the shopnowcta keys. It then adds in-store omni modal data
 * taken from the same whole map.
 */
package com.jalvator.feature.discovery.merchant.data

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.enums.TopicType
import com.jalvator.feature.discovery.merchant.domain.DsMerchantHeaderV2Item
import com.jalvator.feature.vertical.inStore.omniModal.feed.DsInStoreOmniModalMapper

class DsMerchantHeaderV2ItemMapper : MerchantHeaderIDsItemMapper() {

    override fun createItem(
        itemData: Map<String, Any?>,
        itemType: TopicType,
        viewEventPayload: Map<String, Any?>?,
        clickEventPayload: Map<String, Any?>?,
        collection: FeedEventsCollection?
    ): TopicItemData {
        // Every read uses as?, so a missing key or a value of another type gives null rather than
        // an exception.
        val id = itemData["id"] as? String
        val ctaUrl = itemData["shopnowcta_ctaurl"] as? String
        val headerImgUrl = itemData["headerimage_imageurl"] as? String
        val headerImgAltText = itemData["headerimage_alttext"] as? String
        // The fallback image pair is read separately from the main header image. Both pairs are
        // passed on, and neither replaces the other here.
        val headerFallbackImgUrl = itemData["headerimagefallback_imageurl"] as? String
        val headerFallbackImgAltText = itemData["headerimagefallback_alttext"] as? String
        val merchantName = itemData["merchantname_text"] as? String
        val cashbackText = itemData["shopnowcta_buttontext"] as? String
        val merchantLogoAltText = itemData["merchantlogo_alttext"] as? String
        val merchantLogoImageUrl = itemData["merchantlogo_imageurl"] as? String
        // The online texts come from the onlinecashback keys. rewardTitle and bonusRewardTitle
        // take the in-store keys, which differs from the first-version mapper.
        val onlineRewardTitle = itemData["onlinecashback_text"] as? String
        val onlineBonusRewardTitle = itemData["onlinepreviouscashback_text"] as? String
        val rewardTitle = itemData["merchantreward_instore_rewardtext"] as? String
        val bonusRewardTitle = itemData["previousreward_instore_rewardtext"] as? String

        // This call gets the whole item map rather than chosen fields, after the base mapper has
        // already run MacroProcessor.parse on it.
        val inStoreOmniModalData = DsInStoreOmniModalMapper.map(itemData)

        return DsMerchantHeaderV2Item(
            id = id,
            ctaUrl = ctaUrl,
            type = itemType,
            viewEventPayload = viewEventPayload,
            clickEventPayload = clickEventPayload,
            feedEventsCollection = collection,
            inStoreOmniModalData = inStoreOmniModalData,
            headerImgUrl = headerImgUrl,
            headerImgAltText = headerImgAltText,
            headerFallbackImgUrl = headerFallbackImgUrl,
            headerFallbackImgAltText = headerFallbackImgAltText,
            merchantName = merchantName,
            cashbackText = cashbackText,
            merchantLogoAltText = merchantLogoAltText,
            merchantLogoImageUrl = merchantLogoImageUrl,
            onlineRewardTitle = onlineRewardTitle,
            onlineBonusRewardTitle = onlineBonusRewardTitle,
            rewardTitle = rewardTitle,
            bonusRewardTitle = bonusRewardTitle,
        )
    }
}
