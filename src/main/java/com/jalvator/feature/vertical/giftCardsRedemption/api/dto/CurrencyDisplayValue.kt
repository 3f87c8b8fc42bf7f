package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Monetary amount in [currency], given as [amount] with [scale].
 */
data class CurrencyDisplayValue(
    @SerializedName("currency") val currency: String,
    @SerializedName("amount") val amount: Long,
    @SerializedName("scale") val scale: Int,
)
