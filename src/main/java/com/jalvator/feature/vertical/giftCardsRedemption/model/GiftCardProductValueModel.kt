package com.jalvator.feature.vertical.giftCardsRedemption.model

import kotlin.math.pow

/**
 * An amount of money as the gift card service writes it: [amount] in units of 10^-[scale] of
 * [currency] (amount 2550, scale 2 is 25.50). A value without an amount is zero.
 */
data class GiftCardProductValueModel(
    val amount: Long? = null,
    val scale: Int? = null,
    val currency: String? = null
) : Comparable<GiftCardProductValueModel> {

    fun asDouble(): Double = (amount ?: 0L) / 10.0.pow(scale ?: 0)

    override fun compareTo(other: GiftCardProductValueModel): Int = asDouble().compareTo(other.asDouble())

    operator fun compareTo(other: Double): Int = asDouble().compareTo(other)
}
