/*
 * Models what the gift card confirmation screen renders: Default carries no data, while Success
 * carries the subtitle, product, value text, expiration subheader and an optional finish button
 * text.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model

import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.ui.ConfirmationPageText
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductDetailsModel

/** What the confirmation screen shows. */
sealed class ConfirmationState {
    /**
     * Default holds no data, so one shared instance serves every use.
     */
    object Default : ConfirmationState()
    data class Success(
        val subtitle: String,
        val productDetails: GiftCardProductDetailsModel,
        val productValue: String,
        val expirationOption: ConfirmationPageText.Subheader,
        val finishButtonText: String?
    ) : ConfirmationState()
}
