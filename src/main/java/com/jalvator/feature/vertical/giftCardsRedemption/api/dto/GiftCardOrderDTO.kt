package com.jalvator.feature.vertical.giftCardsRedemption.api.dto

import com.google.gson.annotations.SerializedName
import java.util.UUID

/** The body of an order: one card of [productId] worth [value], sent to [email]. */
data class GiftCardOrderBodyDTO(
    @SerializedName("requestId") val requestId: String,
    @SerializedName("email") val email: String,
    @SerializedName("catalogId") val catalogId: UUID,
    @SerializedName("productId") val productId: UUID,
    @SerializedName("value") val value: CurrencyDisplayValue,
    @SerializedName("boostValue") val boostValue: CurrencyDisplayValue? = null,
)

/** Response to an order. */
data class GiftCardOrderResponseDTO(
    @SerializedName("meta") val meta: ResponseMeta? = null,
    @SerializedName("data") val order: GiftCardOrderDTO? = null,
)

data class GiftCardOrderDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("value") val value: CurrencyDisplayValue? = null,
)

/** Response with the member's cash back that can be redeemed, and when it expires. */
data class GiftCardBalanceResponseDTO(
    @SerializedName("meta") val meta: ResponseMeta? = null,
    @SerializedName("data") val balance: GiftCardBalanceDTO? = null,
)

data class GiftCardBalanceDTO(
    @SerializedName("balance") val balance: CurrencyDisplayValue? = null,
    @SerializedName("expirationDate") val expirationDate: String? = null,
    @SerializedName("catalogId") val catalogId: UUID? = null,
)
