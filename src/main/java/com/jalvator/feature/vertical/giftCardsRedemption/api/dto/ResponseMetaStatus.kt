package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/** Status block inside [ResponseMeta]: the service's code and message. */
data class ResponseMetaStatus(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null,
)
