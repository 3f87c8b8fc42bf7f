package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation

import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductDetailsModel
import com.valvilio.corebase.network.base.ApiResult

/** Where checkout sends the member; [Unused] when nothing is pending. */
sealed class CheckoutNavigationEvent {
    object Unused : CheckoutNavigationEvent()
    /** The order of [product] went through; the confirmation comes next. */
    data class OrderPlaced(val product: GiftCardProductDetailsModel, val result: ApiResult.Success<*>) : CheckoutNavigationEvent()
}
