package com.jalvator.network.networkModuleBridge

import com.jalvator.util.TrackingHelper

/**
 * Hands network failures to the app's tracking, as the callbacks of the network layer do.
 */
class NetworkEventTrackerBridge {

    fun trackApiException(url: String, throwable: Throwable) {
        TrackingHelper.trackApiFailure(throwable, url)
    }
}
