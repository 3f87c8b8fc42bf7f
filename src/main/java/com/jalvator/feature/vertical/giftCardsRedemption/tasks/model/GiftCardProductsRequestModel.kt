/*
 * Identifies a catalog and page for a products request, by default page 0 of 50.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.tasks.model

import java.math.BigDecimal
import java.util.UUID

data class GiftCardProductsRequestModel(
    val catalogId: UUID,
    val valueAmount: BigDecimal? = null,
    val page: Int = 0,
    val size: Int = 50,
)
