/*
 * Builds the error model for the gift card checkout screen: a robot image, a header, one bullet
 * message and a browse button, with each text empty when its string lookup returns null.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model

import com.jalvator.R
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardErrorUiModel
import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorModel
import com.valvilio.corebase.utils.StringHelper

object CheckoutErrorHandler {

    /**
     * JvmStatic lets Java callers call this on the class directly, without going through INSTANCE.
     */
    @JvmStatic
    fun buildErrorUiModel() = GiftCardErrorUiModel(
        errorState = BorderedEmptyErrorModel(
            headerDrawableRes = R.drawable.error_robot,
            header = StringHelper.getStringOrNull(R.string.gift_cards_catalog_error_robot_header).orEmpty(),
            messageBullet1 = StringHelper.getStringOrNull(R.string.gift_card_checkout_error_robot_subheader_1).orEmpty(),
            buttonText = StringHelper.getStringOrNull(R.string.browse_gift_cards_button_text).orEmpty()
        )
    )

}
