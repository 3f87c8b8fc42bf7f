package com.jalvator.feature.vertical.giftCardsRedemption.eventing.events

/** An analytics event of the gift card redemption: its name and properties. */
abstract class GiftCardAnalyticsEvent(val name: String) {
    abstract val properties: Map<String, Any?>
}

/** The redemption was opened; [status] tells from where. */
class GiftCardRedemptionStartedEvent(val status: Status) : GiftCardAnalyticsEvent("Gift Card Redemption Started") {
    enum class Status { DEEPLINK }

    override val properties: Map<String, Any?> get() = mapOf("source" to status.name.lowercase())
}

/** The catalog [catalogId] was shown with [productCount] cards. */
class GiftCardCatalogViewedEvent(val catalogId: String, val productCount: Int) : GiftCardAnalyticsEvent("Gift Card Catalog Viewed") {
    override val properties: Map<String, Any?> get() = mapOf("catalog_id" to catalogId, "product_count" to productCount)
}

/** The catalog [catalogId] could not be loaded. */
class GiftCardCatalogRequestFailedEvent(val catalogId: String, val message: String, val code: Int) :
    GiftCardAnalyticsEvent("Gift Card Catalog Request Failed") {
    override val properties: Map<String, Any?> get() = mapOf("catalog_id" to catalogId, "error_message" to message, "error_code" to code)
}

/** A card of the catalog was tapped; [status] tells how it stands against the balance. */
class GiftCardProductClickedEvent(val productId: String, val productName: String, val status: Status) :
    GiftCardAnalyticsEvent("Gift Card Product Clicked") {
    enum class Status { VALID, UNDER_MINIMUM, OVER_MAXIMUM }

    override val properties: Map<String, Any?> get() = mapOf("product_id" to productId, "product_name" to productName, "status" to status.name.lowercase())
}

/** Checkout of a card was shown. */
class GiftCardCheckoutViewedEvent(val productId: String, val productName: String, val boosted: Boolean) :
    GiftCardAnalyticsEvent("Gift Card Checkout Viewed") {
    override val properties: Map<String, Any?> get() = mapOf("product_id" to productId, "product_name" to productName, "boosted" to boosted)
}

/** An order of a card failed. */
class GiftCardPurchaseFailedEvent(val productId: String, val productName: String, val code: Int, val message: String?) :
    GiftCardAnalyticsEvent("Gift Card Purchase Failed") {
    override val properties: Map<String, Any?> get() = mapOf("product_id" to productId, "product_name" to productName, "error_code" to code, "error_message" to message)
}
