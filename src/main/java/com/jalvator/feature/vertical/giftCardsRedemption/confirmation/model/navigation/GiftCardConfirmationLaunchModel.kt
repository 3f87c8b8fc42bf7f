package com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.navigation

import com.jalvator.uikit.compose.shared.core.ParcelableLaunchModel
import kotlinx.parcelize.Parcelize

/** Opens the confirmation of an order. */
@Parcelize
class GiftCardConfirmationLaunchModel(val subtitle: String?) : ParcelableLaunchModel
