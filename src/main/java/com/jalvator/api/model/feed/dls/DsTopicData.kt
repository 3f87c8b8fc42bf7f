package com.jalvator.api.model.feed.dls

import com.google.gson.annotations.SerializedName
import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.TopicItemData
import com.jalvator.enums.TopicType

/**
 * A topic of the design-system feed: a topic with the filter and sort options that its header
 * offers (each option a design-system node, as the feed answer gives it).
 */
open class DsTopicData(
    id: String?,
    header: String?,
    topicType: TopicType?,
    itemList: List<TopicItemData>?,
    action: String? = null,
    @SerializedName("filterItems") val filterItems: List<Map<String, Any?>>? = null,
    @SerializedName("sortItems") val sortItems: List<Map<String, Any?>>? = null,
) : TopicData(id, header, null, null, null, null, topicType, itemList, action, null, null)
