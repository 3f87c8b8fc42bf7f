package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName
import java.net.URI

/** An image of a product; the FACEPLATE is the card's front. */
data class ProductDisplayImageDTO(
    @SerializedName("type") val type: Type? = null,
    @SerializedName("uri") val uri: URI? = null,
) {
    enum class Type {
        @SerializedName("FACEPLATE") FACEPLATE,
        @SerializedName("LOGO") LOGO
    }
}
