package com.jalvator.feature.vertical.giftCardsRedemption.config.navigation

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents additional context information that can be passed to the gift card redemption flow.
 *
 * This context allows callers to specify various options and parameters that can affect the
 * behavior or appearance of the redemption flow.
 *
 * @property finishButton Text to display on the finish button in the redemption flow.
 */
@Parcelize
class GiftCardsRedemptionContext(
    val finishButton: String
) : Parcelable
