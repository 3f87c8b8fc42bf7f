package com.jalvator.api.model.feed

import com.google.gson.annotations.SerializedName
import com.jalvator.enums.TopicType
import java.io.Serializable

/**
 * One item of a feed topic: a store (its id and cash back), a category or a deal, and the link it opens.
 */
open class TopicItemData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("storeId") val storeId: Long = 0L,
    @SerializedName("title") val title: String? = null,
    @SerializedName("cashBack") val cashBack: String? = null,
    @SerializedName("itemType") val itemType: TopicType? = null,
    @SerializedName("action") val action: String? = null
) : Serializable
