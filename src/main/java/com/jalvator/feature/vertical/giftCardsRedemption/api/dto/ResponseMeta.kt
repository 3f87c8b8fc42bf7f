package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/** Response envelope meta block. */
data class ResponseMeta(
    @SerializedName("status") val status: ResponseMetaStatus? = null,
    @SerializedName("operation") val operation: ResponseMetaOperation? = null,
)
