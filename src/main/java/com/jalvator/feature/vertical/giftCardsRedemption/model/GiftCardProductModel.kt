package com.jalvator.feature.vertical.giftCardsRedemption.model

import java.net.URI
import java.util.UUID

/** A gift card of the catalog: its brand, faceplate image and the range of values it is sold in. */
data class GiftCardProductModel(
    val id: UUID,
    val name: String,
    val imageUrl: URI,
    val minValue: GiftCardProductValueModel,
    val maxValue: GiftCardProductValueModel
) {
    /** The faceplate image. */
    val giftCardImage: URI
        get() = imageUrl
}
