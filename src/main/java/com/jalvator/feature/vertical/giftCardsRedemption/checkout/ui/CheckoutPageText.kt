package com.jalvator.feature.vertical.giftCardsRedemption.checkout.ui

/** The footer texts of checkout. */
sealed class CheckoutPageText {
    /** The card is sent to [email]. */
    data class FooterEmail(val email: String?) : CheckoutPageText()
    /** The terms of [storeName]'s card apply. */
    data class FooterTerms(val storeName: String) : CheckoutPageText()
}
