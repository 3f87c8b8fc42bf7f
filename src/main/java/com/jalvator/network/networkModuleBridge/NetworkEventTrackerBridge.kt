package com.jalvator.network.networkModuleBridge

import com.valvilio.corebase.network.bridge.NetworkEventTracker
import com.jalvator.util.TrackingHelper

/**
 * Hands network failures to the app's tracking, as the callbacks of the network layer do.
 */
class NetworkEventTrackerBridge : NetworkEventTracker {

    override fun trackApiException(url: String, throwable: Throwable) {
        TrackingHelper.trackApiFailure(throwable, url)
    }
}
