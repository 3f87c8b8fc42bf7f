package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model

import com.jalvator.feature.vertical.giftCardsRedemption.checkout.ui.CheckoutPageText
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardErrorUiModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductDetailsModel

/** What the checkout screen shows. */
sealed class CheckoutState {
    object Default : CheckoutState()
    object Loading : CheckoutState()
    /** The card can't be bought; [action] is what the error's button does. */
    data class Error(val error: GiftCardErrorUiModel, val action: CheckoutAction) : CheckoutState()
    data class Success(
        val giftCardProduct: GiftCardProductDetailsModel,
        val accountBalance: String,
        val giftCardAmount: String,
        val boost: GiftCardBoostUiModel?,
        val footerEmail: CheckoutPageText.FooterEmail,
        val footerTerms: CheckoutPageText.FooterTerms,
        val orderStatus: OrderStatus
    ) : CheckoutState()
}

/** What the member does on the checkout screen. */
sealed class CheckoutAction {
    object ReturnHomeClicked : CheckoutAction()
    object BrowseGiftCardsClicked : CheckoutAction()
}

/** Where the order stands. */
sealed class OrderStatus {
    object NotPlaced : OrderStatus()
    data class Processing(val message: String) : OrderStatus()
    data class Error(val message: String) : OrderStatus()
}

/** The extra cash back a card earns, as checkout writes it. */
data class GiftCardBoostUiModel(val statusText: String, val boostValue: String)

/** How a boost's rate is given. */
enum class RewardType {
    PERCENTAGE
}
