/*
 * Describes one search feed navigation entry, and the subclass alone tells which kind it is. All
 * three subclasses take the same parameters and hand them unchanged to the base, so they differ
 * only in type. Code that branches on the subclass with an exhaustive `when` has to cover all
 * three cases.
 */
package com.jalvator.feature.discovery.search.view.route

/**
 * Only the destination and the route are required; the query, icon, timestamp and tracking source
 * default to null, and selected defaults to false.
 */
sealed class SearchFeedNavItem(
    val destination: Class<*>,
    val route: String,
    val query: String? = null,
    val iconRes: Int? = null,
    val timestamp: Long? = null,
    val trackingSource: String? = null,
    val selected: Boolean = false
) {

    /**
     * The constructor parameter destinationClass becomes the base property destination.
     */
    class CouponSearchFeedNavItem(
        destinationClass: Class<*>,
        route: String,
        query: String? = null,
        iconRes: Int? = null,
        timestamp: Long? = null,
        trackingSource: String? = null,
        selected: Boolean = false
    ) : SearchFeedNavItem(destinationClass, route, query, iconRes, timestamp, trackingSource, selected)

    class HybridSearchFeedNavItem(
        destinationClass: Class<*>,
        route: String,
        query: String? = null,
        iconRes: Int? = null,
        timestamp: Long? = null,
        trackingSource: String? = null,
        selected: Boolean = false
    ) : SearchFeedNavItem(destinationClass, route, query, iconRes, timestamp, trackingSource, selected)

    class StoreSearchFeedNavItem(
        destinationClass: Class<*>,
        route: String,
        query: String? = null,
        iconRes: Int? = null,
        timestamp: Long? = null,
        trackingSource: String? = null,
        selected: Boolean = false
    ) : SearchFeedNavItem(destinationClass, route, query, iconRes, timestamp, trackingSource, selected)

    companion object
}
