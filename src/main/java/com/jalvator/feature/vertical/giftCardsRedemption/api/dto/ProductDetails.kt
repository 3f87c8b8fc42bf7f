/*
 * Gson model of one gift card product as the service returns it. Every field is nullable with a
 * default, so a key missing from the JSON stays null. Status and link type are wrapped objects
 * holding a plain string value, so the model keeps any value the service sends as it is.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName
import java.net.URI
import java.util.UUID

/** One product with its terms ([description]), status and links. */
data class ProductDetails(
    @SerializedName("id") val id: UUID? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("status") val status: ProductStatus? = null,
    @SerializedName("denomination") val denomination: ProductDenominationDTO? = null,
    @SerializedName("images") val images: List<ProductDisplayImageDTO>? = null,
    @SerializedName("links") val links: List<ProductLink>? = null,
) {
    data class ProductStatus(@SerializedName("value") val value: String? = null)

    data class ProductLink(
        @SerializedName("type") val type: LinkType? = null,
        @SerializedName("url") val url: URI? = null,
    )

    data class LinkType(@SerializedName("value") val value: String? = null)
}
