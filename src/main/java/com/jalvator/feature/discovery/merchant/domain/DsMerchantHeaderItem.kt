package com.jalvator.feature.discovery.merchant.domain

import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.api.model.feed.dls.FeedEventsCollection
import com.jalvator.enums.TopicType

/**
 * The merchant page's header of the design-system feed: the merchant's name and logo, its reward and
 * previous reward, and the shop-now button's text and link.
 */
class DsMerchantHeaderItem(
    id: String?,
    val ctaUrl: String?,
    type: TopicType,
    val viewEventPayload: Map<String, Any?>?,
    val clickEventPayload: Map<String, Any?>?,
    val feedEventsCollection: FeedEventsCollection?,
    val merchantName: String?,
    val cashbackText: String?,
    val merchantLogoAltText: String?,
    val merchantLogoImgUrl: String?,
    val rewardTitle: String?,
    val bonusRewardTitle: String?,
) : TopicItemData(id = id, title = merchantName, cashBack = cashbackText, itemType = type, action = ctaUrl)
