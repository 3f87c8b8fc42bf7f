/*
 * Marker event with no data, posted by FetchMartFeaturedStoresTask to report failure.
 */
package com.jalvator.task

class FetchMartFeaturedStoresFailedEvent
