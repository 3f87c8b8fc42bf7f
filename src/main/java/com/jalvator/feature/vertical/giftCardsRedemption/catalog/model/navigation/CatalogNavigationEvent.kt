/*
 * Navigation requests from the catalog view model, observed by the screen and handed to the
 * fragment.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.navigation

import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation.GiftCardRedemptionCheckoutLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.config.navigation.HomeLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.details.model.navigation.GiftCardDetailsLaunchModel

/** Where the catalog sends the member; [Unused] when nothing is pending. */
sealed class CatalogNavigationEvent {
    /**
     * Idle value: the screen skips it, and the fragment resets to it after each event.
     */
    object Unused : CatalogNavigationEvent()
    data class OpenHomePage(val launchModel: HomeLaunchModel) : CatalogNavigationEvent()
    /**
     * The catalog fragment drops this event, OverLimitEvent and OpenDetailsPage.
     */
    object UnderLimitEvent : CatalogNavigationEvent()
    /**
     * Both texts arrive already formatted for display.
     */
    data class OverLimitEvent(val currentBalance: String, val productCostText: String) : CatalogNavigationEvent()
    data class OpenFundedCheckoutPage(val launchModel: GiftCardRedemptionCheckoutLaunchModel) : CatalogNavigationEvent()
    data class OpenDetailsPage(val launchModel: GiftCardDetailsLaunchModel) : CatalogNavigationEvent()
}
