package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName
import java.net.URI
import java.util.UUID

/** A product entry in the paginated products list. */
data class ProductSummary(
    @SerializedName("id") val id: UUID? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("denomination") val denomination: ProductDenominationDTO? = null,
    @SerializedName("shoppingUrl") val shoppingUrl: URI? = null,
    @SerializedName("images") val images: List<ProductDisplayImageDTO>? = null,
)
