package com.valvilio.corebase.analytics.holistic

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stand-in for the holistic event analytics service (an analytics back end that can't be had
 * here): one instance for the app, handed out through SingletonEntryPoint; each event it is given
 * is written to the log.
 */
@Singleton
class HolisticEventAnalyticsManager @Inject constructor() {

    fun trackEvent(event: Any) {
        Log.d(TAG, event.toString())
    }

    companion object {
        private const val TAG = "HolisticEvent"

        @JvmStatic
        fun trackEvent(manager: HolisticEventAnalyticsManager, event: Any) = manager.trackEvent(event)
    }
}
