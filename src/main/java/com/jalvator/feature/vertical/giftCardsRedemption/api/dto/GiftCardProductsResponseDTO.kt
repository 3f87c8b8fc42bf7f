package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName

/** Offset-paginated response with a list of gift card products. */
data class GiftCardProductsResponseDTO(
    @SerializedName("meta") val meta: ResponseMeta? = null,
    @SerializedName("data") val products: List<ProductSummary>? = null,
    @SerializedName("pagination") val pagination: OffsetPagination? = null,
)
