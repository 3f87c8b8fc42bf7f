package com.jalvator.feature.vertical.giftCardsRedemption.details.model.navigation

import com.jalvator.uikit.compose.shared.core.ParcelableLaunchModel
import java.util.UUID
import kotlinx.parcelize.Parcelize

/** Opens the details of one gift card product. */
@Parcelize
class GiftCardDetailsLaunchModel(val productId: UUID) : ParcelableLaunchModel
