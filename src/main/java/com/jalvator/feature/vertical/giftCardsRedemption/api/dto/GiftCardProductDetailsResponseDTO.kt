package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/** Response body with the details of a single gift card product. */
data class GiftCardProductDetailsResponseDTO(
    @SerializedName("meta") val meta: ResponseMeta? = null,
    @SerializedName("data") val details: ProductDetails? = null,
)
