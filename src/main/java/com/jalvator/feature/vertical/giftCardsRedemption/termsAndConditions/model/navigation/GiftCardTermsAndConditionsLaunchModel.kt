package com.jalvator.feature.vertical.giftCardsRedemption.termsAndConditions.model.navigation

import com.jalvator.uikit.compose.shared.core.ParcelableLaunchModel
import kotlinx.parcelize.Parcelize

/** Opens the terms of a gift card. */
@Parcelize
class GiftCardTermsAndConditionsLaunchModel(
    val termsAndConditionsUrl: String?,
    val privacyPolicyUrl: String?
) : ParcelableLaunchModel
