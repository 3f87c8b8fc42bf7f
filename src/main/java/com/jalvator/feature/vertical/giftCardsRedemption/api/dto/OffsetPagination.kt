package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/** Offset pagination metadata. */
data class OffsetPagination(
    @SerializedName("total") val total: Long? = null,
    @SerializedName("page") val page: Int? = null,
    @SerializedName("pages") val pages: Int? = null,
    @SerializedName("size") val propertySize: Int? = null,
)
