package com.jalvator.feature.vertical.giftCardsRedemption.api.request

import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductDetailsModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel

/** An order of [product] worth [value] (with [boostValue] on top), sent to [email]. */
data class GiftCardOrdersRequestModel(
    val email: String,
    val requestId: String,
    val product: GiftCardProductDetailsModel,
    val value: GiftCardProductValueModel,
    val boostValue: GiftCardProductValueModel?
)
