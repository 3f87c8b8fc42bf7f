package com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.navigation

/** Where the confirmation sends the member; [Unused] when nothing is pending. */
sealed class ConfirmationNavigationEvent {
    object Unused : ConfirmationNavigationEvent()
    /** Done: back to where the redemption was opened from. */
    object Finish : ConfirmationNavigationEvent()
}
