/*
 * Holds a FirebaseAnalytics instance only when tracking is allowed, decided once when the object
 * is first initialised; trackEvent then logs named events without parameters, or just logs that
 * tracking is off.
 */
package com.jalvator.util.managers

import com.jalvator.JalvatorApp
import com.jalvator.data.UserAccount
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

object FirebaseAnalyticsManager {

    val firebaseAnalytics: FirebaseAnalytics?

    init {
        // The global disable wins; otherwise the current account's opt-out decides, and with no
        // account tracking is on.
        val isToTrack = if (UserAccount.getInstance().isTrackingDisabled) false
        else UserAccount.getCurrentAccount()?.trackingOptedOut?.not() ?: true
        if (isToTrack) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(JalvatorApp.getApp())
            firebaseAnalytics?.setAnalyticsCollectionEnabled(true)
        } else {
            firebaseAnalytics = null
        }
    }

    fun trackEvent(eventName: String) {
        if (firebaseAnalytics != null) {
            Timber.i("FirebaseAnalytics - trackEvent [$eventName].")
            firebaseAnalytics?.logEvent(eventName, null)
        } else {
            Timber.i("FirebaseAnalytics - Disabled. Event [$eventName] not tracked.")
        }
    }
}
