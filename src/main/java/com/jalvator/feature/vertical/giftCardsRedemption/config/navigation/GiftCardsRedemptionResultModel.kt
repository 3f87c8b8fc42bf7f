package com.jalvator.feature.vertical.giftCardsRedemption.config.navigation

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Result model that contains additional data as an output of Gift Cards Redemption feature.
 */
@Parcelize
class GiftCardsRedemptionResultModel(
    val success: Boolean,
    val appLinkUrl: String?,
) : Parcelable
