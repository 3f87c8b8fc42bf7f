package com.jalvator.feature.discovery.merchant.domain

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.enums.TopicType
import com.jalvator.feature.vertical.inStore.omniModal.data.InStoreOmniModalData

/**
 * The merchant page's header with a header image (and its fallback), the online and in-store rewards,
 * and the in-store sheet's data.
 */
class DsMerchantHeaderV2Item(
    id: String?,
    val ctaUrl: String?,
    type: TopicType,
    val viewEventPayload: Map<String, Any?>?,
    val clickEventPayload: Map<String, Any?>?,
    val feedEventsCollection: FeedEventsCollection?,
    val inStoreOmniModalData: InStoreOmniModalData?,
    val headerImgUrl: String?,
    val headerImgAltText: String?,
    val headerFallbackImgUrl: String?,
    val headerFallbackImgAltText: String?,
    val merchantName: String?,
    val cashbackText: String?,
    val merchantLogoAltText: String?,
    val merchantLogoImageUrl: String?,
    val onlineRewardTitle: String?,
    val onlineBonusRewardTitle: String?,
    val rewardTitle: String?,
    val bonusRewardTitle: String?,
) : TopicItemData(id = id, title = merchantName, cashBack = cashbackText, itemType = type, action = ctaUrl)
