/*
 * Turns gift card user actions into analytics events. Each track method converts the product UUID
 * to a string, builds the matching event, and passes it to the nested AnalyticsManager.
 * AnalyticsManager forwards the event's name and property map to TrackingHelper.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.eventing

import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardAnalyticsEvent
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardCheckoutViewedEvent
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardProductClickedEvent
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardPurchaseFailedEvent
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardBoostModel
import com.jalvator.util.TrackingHelper
import java.util.UUID
import javax.inject.Inject

/** Sends the gift card redemption's analytics events through the app's tracking. */
class GiftCardAnalyticsTracker @Inject constructor() {

    /**
     * Holds no state of its own, and each tracker creates its own manager.
     */
    val analyticsManager = AnalyticsManager()

    fun trackProductClicked(productId: UUID, productName: String, status: GiftCardProductClickedEvent.Status) =
        analyticsManager.trackEvent(GiftCardProductClickedEvent(productId.toString(), productName, status))

    /**
     * Only whether a boost exists reaches the event as a boolean; a GiftCardBoostModel's rate and
     * amount are dropped.
     */
    fun trackCheckoutViewed(productId: UUID, productName: String, boost: GiftCardBoostModel?) =
        analyticsManager.trackEvent(GiftCardCheckoutViewedEvent(productId.toString(), productName, boost != null))

    /**
     * The code and the nullable message go unchanged into the error_code and error_message
     * properties.
     */
    fun trackPurchaseFailed(productId: UUID, productName: String, code: Int, message: String?) =
        analyticsManager.trackEvent(GiftCardPurchaseFailedEvent(productId.toString(), productName, code, message))

    class AnalyticsManager {
        fun trackEvent(event: GiftCardAnalyticsEvent) {
            TrackingHelper.trackEvent(event.name, event.properties)
        }
    }
}
