package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Value range of a product.
 */
data class ProductDenominationDTO(
    @SerializedName("minValue") val minValue: CurrencyDisplayValue,
    @SerializedName("maxValue") val maxValue: CurrencyDisplayValue,
)
