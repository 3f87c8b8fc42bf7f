package com.jalvator.feature.vertical.giftCardsRedemption.termsAndConditions.model

/** The terms screen: the addresses of the card's terms and of the privacy policy. */
sealed class TermsState {
    data class Default(val termsAndConditions: String, val privacyPolicy: String) : TermsState()
}
