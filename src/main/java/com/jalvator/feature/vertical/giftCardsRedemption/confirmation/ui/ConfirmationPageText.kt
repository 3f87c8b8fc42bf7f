package com.jalvator.feature.vertical.giftCardsRedemption.confirmation.ui

/** The texts of the confirmation screen. */
sealed class ConfirmationPageText {
    /** The rest of the balance expires in [daysUntilExpiration] days (-1: no date). */
    data class Subheader(val daysUntilExpiration: Int) : ConfirmationPageText()
}
