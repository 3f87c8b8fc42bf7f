package com.jalvator.feature.vertical.giftCardsRedemption.model

import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.RewardType
import java.net.URI
import java.util.UUID

/** One gift card product with what checkout and the confirmation show of it. */
data class GiftCardProductDetailsModel(
    val id: UUID,
    val name: String,
    val url: URI,
    val minDenomination: GiftCardProductValueModel,
    val maxDenomination: GiftCardProductValueModel,
    val status: String?,
    val termsAndCondition: String?,
    val links: List<GiftCardProductLinkModel>?,
    val boost: GiftCardBoostModel? = null
) {
    val storeName: String
        get() = name

    val minValue: GiftCardProductValueModel
        get() = minDenomination

    val maxValue: GiftCardProductValueModel
        get() = maxDenomination

    /** The id of the brand's store, from the last segment of its store link; 0 without one. */
    fun storeId(): Long =
        links?.firstOrNull { it.type == GiftCardProductLinkModel.Type.STORE }?.uri?.path
            ?.substringAfterLast('/')?.toLongOrNull() ?: 0L

    fun appLinkUrl(): String? =
        links?.firstOrNull { it.type == GiftCardProductLinkModel.Type.APP_LINK }?.uri?.toString()
}

/** Extra cash back on a gift card: its rate and the amount it adds. */
data class GiftCardBoostModel(
    val rewardValue: RewardValue,
    val valueModel: GiftCardProductValueModel
) {
    /** A rate of [selectedValue] in units of 10^-[decimals] percent. */
    data class RewardValue(
        val type: RewardType,
        val decimals: Int,
        val selectedValue: Int
    )
}
