/*
 * Parcelable argument that opens checkout for one product id.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation

import com.jalvator.uikit.compose.shared.core.ParcelableLaunchModel
import java.util.UUID
import kotlinx.parcelize.Parcelize

/** Opens checkout for one gift card product. */
@Parcelize
class GiftCardRedemptionCheckoutLaunchModel(val productId: UUID) : ParcelableLaunchModel {
    /**
     * Same value as productId; because it is computed, Parcelize does not write it.
     */
    val giftCardId: UUID
        get() = productId
}
