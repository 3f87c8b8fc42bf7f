/*
 * Identifies one product within a catalog for a product details request.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.tasks.model

import java.util.UUID

data class GiftCardProductDetailsRequestModel(
    val catalogId: UUID,
    val productId: UUID
)
