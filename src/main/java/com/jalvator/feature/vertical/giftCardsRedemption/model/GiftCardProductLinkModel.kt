package com.jalvator.feature.vertical.giftCardsRedemption.model

import java.net.URI

/** A link of a gift card product; [type] is null for a kind the app does not know. */
data class GiftCardProductLinkModel(
    val type: Type?,
    val uri: URI?
) {
    enum class Type(val value: String) {
        /** The brand's store in the app (its path ends with the store id). */
        STORE("store"),
        /** Where the app sends the member to use the card. */
        APP_LINK("appLink")
    }
}
