package com.jalvator.util

import android.content.Context
import android.location.Location
import android.net.Uri
import com.jalvator.JalvatorApp
import com.jalvator.api.EndpointManager
import com.jalvator.api.TenantManager
import com.jalvator.data.UserAccount
import com.jalvator.usc.R
import com.segment.analytics.Analytics
import com.segment.analytics.AnalyticsContext
import com.segment.analytics.ConnectionFactory
import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import java.io.IOException
import java.net.HttpURLConnection

object SegmentManager {

    /**
     * Set only after the singleton is registered. Until then every public method here does
     * nothing.
     */
    private var initialized: Boolean = false

    /**
     * Set once the Segment singleton is registered. It can be registered only once per process.
     */
    private var singletonRegistered: Boolean = false

    /**
     * Initialize Segment event tracking by providing connection factory and context
     *
     * @param context Passed in from the application context
     */
    fun init(context: Context) {
        // A repeated init after success is ignored. After reset() it runs again and reuses the
        // singleton registered earlier.
        if (isEnabled() && !initialized) {
            if (singletonRegistered) {
                initialized = true
                return
            }
            try {
                val endpointManager = EndpointManager.getInstance()
                val writeKey: String = endpointManager.getSegmentWriteKey()
                val builder = Analytics.Builder(context, writeKey)
                if (!SharedPreferencesHelper.isSegmentProxyDisabled()) {
                    // Route Segment requests through the proxy url, keeping the request path
                    builder.connectionFactory(object : ConnectionFactory() {
                        @Throws(IOException::class)
                        override fun openConnection(url: String): HttpURLConnection {
                            // Only the path is kept, so the original host and query are dropped,
                            // e.g. ".../v1/batch" becomes proxy url + "/v1/batch".
                            val path = Uri.parse(url).path
                            return super.openConnection(EndpointManager.getInstance().getSegmentProxyUrl() + path)
                        }
                    })
                }
                //Set build as singleton
                Analytics.setSingletonInstance(
                    builder
                        .build()
                )
                singletonRegistered = true
                initialized = true
            } catch (ex: Exception) {
                // Failures are logged and not rethrown. initialized stays false, so later calls
                // remain no-ops.
                TrackingHelper.logApiError(null, "segment-exception", ex.message, 0, null)
            }
        }
    }

    /**
     * Track a new Segment event with specific property information
     *
     * @param eventName  The name of the segment event to be sent (and matching mapped event name in segment client portal)
     * @param properties The properties object containing information to attach to the event.
     */
    fun track(eventName: String, properties: Properties) {
        if (isEnabled() && initialized) {
            val options = Options()
            // Per-event integration options under the amplitude key carry the current Amplitude
            // session id.
            val integrationKey = StringHelper.getSafeString(R.string.amplitude)
            val integrationValues: MutableMap<String, Any> = HashMap()
            integrationValues.put(
                StringHelper.getSafeString(2131756452),
                AmplitudeHelper.getSessionId()
            )
            options.setIntegrationOptions(integrationKey, integrationValues)
            Analytics.with(JalvatorApp.getInstance()).track(eventName, properties, options)
        }
    }

    /**
     * Make a segment.io identify call based on login state
     * if boolean isLoggedIn is true, then the identify call will use initiativeId. Else, externalId
     * is passed
     *
     * @param externalId The externalId of the user or null if no user is logged in
     */
    fun identify(isLoggedIn: Boolean, externalId: String?) {
        if (isEnabled() && initialized) {
            val userAccount = UserAccount.getInstance()
            val initiativeId = userAccount.initiativeId
            val countryCode = TenantManager.getInstance().countryCode
            val traits = Traits()
            // Relies on the isLoggedIn argument, not on UserAccount's own login state.
            if (isLoggedIn) {
                traits.putValue("userId", initiativeId)
            }
            // The key is lowercased before use.
            traits.putValue(StringHelper.getSafeString(2131756130).lowercase(), countryCode)
            // externalId is sent only for logged-out users and only when non-empty.
            if (!isLoggedIn) {
                if (!externalId.isNullOrEmpty()) {
                    traits.putValue(StringHelper.getSafeString(R.string.user_external_id), externalId)
                }
            }
            // identify uses segmentUserId, while trackExperiment identifies by memberGuid.
            Analytics.with(JalvatorApp.getInstance()).identify(userAccount.segmentUserId, traits, null)
        }
    }

    /**
     * Call to track experiment for SegmentIO callback
     *
     * @param experimentName The name of the experiment
     * @param variantName    The name of the variant
     * @param isOverride     Whether the variant is overridden
     */
    fun trackExperiment(experimentName: String, variantName: String, isOverride: Boolean) {
        if (isEnabled() && initialized) {
            val traits = Traits()
            traits.putValue(StringHelper.getSafeString(R.string.experiment_override, experimentName), variantName)
            traits.putValue(StringHelper.getSafeString(R.string.is_variant_override), isOverride)
            Analytics.with(JalvatorApp.getInstance()).identify(UserAccount.getInstance().memberGuid, traits, null)
        }
    }

    /**
     * Flush the queued Segment events
     */
    fun flush() {
        if (isEnabled() && initialized) {
            Analytics.with(JalvatorApp.getInstance()).flush()
        }
    }

    /**
     * Reset the SegmentIO Manager setting initialization to false
     */
    fun reset() {
        // Only the flag is cleared. The Segment singleton built earlier is left as is.
        if (isEnabled() && initialized) {
            initialized = false
        }
    }

    fun updateLocation(context: Context) {
        if (isEnabled() && initialized) {
            // Nothing is sent when no current location is known.
            val currentLocation: Location? = LocationManager.getInstance().lastLocation
            if (currentLocation != null) {
                val location = AnalyticsContext.Location()
                location.putLatitude(currentLocation.latitude)
                location.putLongitude(currentLocation.longitude)
                // The passed context is used here, unlike the other calls, which use the app
                // instance.
                Analytics.with(context).analyticsContext.putLocation(location)
            }
        }
    }

    /**
     * Returns the anonymousId if segment.io is enabled
     */
    fun getAnonymousId(): String {
        // Returns an empty string before a successful init.
        return if (isEnabled() && initialized) {
            val analytics = Analytics.with(JalvatorApp.getInstance())
            analytics.analyticsContext.traits().anonymousId()
        } else {
            ""
        }
    }

    /**
     * Always true, so initialized alone decides whether calls run.
     */
    private fun isEnabled(): Boolean {
        return true
    }

}
