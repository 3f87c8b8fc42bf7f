package com.jalvator.feature.vertical.giftCardsRedemption.config.navigation

import com.jalvator.uikit.compose.shared.core.ParcelableLaunchModel

import kotlinx.parcelize.Parcelize

/**
 * Launch model for navigation. It needs to be Parcelable to pass it as an argument of a Fragment.
 */
@Parcelize
class GiftCardsRedemptionLaunchModel(
    val redemptionContext: GiftCardsRedemptionContext?,
) : ParcelableLaunchModel
