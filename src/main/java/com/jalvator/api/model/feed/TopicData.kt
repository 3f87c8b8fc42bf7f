package com.jalvator.api.model.feed

import com.google.gson.annotations.SerializedName
import com.jalvator.enums.TopicType
import java.io.Serializable

/**
 * A topic of the feed API: one titled row of the feed (stores, categories, deals), with its items.
 * The feed and topic tasks read it from the answer as it stands.
 */
open class TopicData(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val header: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("subtitle") val subheader: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("feedKey") val feedKey: String?,
    @SerializedName("topicType") val topicType: TopicType?,
    @SerializedName("items") val itemList: List<TopicItemData>?,
    @SerializedName("action") val action: String?,
    @SerializedName("analyticsImpressionPayload") val analyticsImpressionPayload: Map<String, Any?>?,
    @SerializedName("type") val type: String?,
    /** The type of the topic's items (the product tile sizes), where the topic gives one. */
    @SerializedName("topicItemType") val topicItemType: TopicType? = null
) : Serializable
