// Plain stand-in for the maker's mobile analytics SDK (com.valvilio.tech.mobile.analytics is not served by the
// registry, and analytics are not rebuilt): it takes the events handed to it while tracking is allowed and writes
// each to the device log; nothing is sent.
package com.valvilio.tech.mobile.analytics;

import android.util.Log;

import kotlin.jvm.functions.Function0;

public final class RealAnalyticsManager {

    private static final String TAG = "RealAnalytics";

    /** Asked before each event: whether the member allows tracking; unset allows it. */
    public static volatile Function0<Boolean> trackingAllowed;

    private RealAnalyticsManager() {
    }

    static void process(Event event) {
        Function0<Boolean> allowed = trackingAllowed;
        if (allowed != null && !Boolean.TRUE.equals(allowed.invoke())) {
            return;
        }
        Log.d(TAG, event.getName() + " " + event.getData());
    }
}
