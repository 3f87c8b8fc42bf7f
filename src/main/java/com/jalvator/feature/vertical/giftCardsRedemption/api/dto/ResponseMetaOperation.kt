package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/** Operation block inside [ResponseMeta]. */
data class ResponseMetaOperation(
    @SerializedName("requestId") val requestId: String? = null,
    @SerializedName("timing") val timing: String? = null,
)
