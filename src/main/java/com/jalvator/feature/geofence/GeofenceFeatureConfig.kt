/*
 * Turns geofence transitions reported by Play services into follow-up work, and only does so when
 * the feature is supported for the current region. handleGeofencingEvent uses getGeofenceRequestId
 * to pick one triggering request ID. An enter or unknown transition then just finishes, a dwell
 * starts V3GeofenceDwellTask, and an exit runs handleEnvelopeTransition, either at once or after a
 * fresh location request when the triggering fix is too old or too coarse.
 * handleEnvelopeTransition re-centres monitoring on an inner envelope exit and fetches new
 * geofences from the server on an outer one. The object also caches the geo Retrofit API until
 * clearCache, schedules the periodic GeofenceServiceApi26 job, and reports a restricted App
 * Standby bucket to Crashlytics.
 */
package com.jalvator.feature.geofence

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.location.Location
import android.os.Build
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.api.JalvatorGeoApi
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.feature.vertical.location.LocationListenerCallBack
import com.jalvator.feature.vertical.location.LocationRequestor
import com.jalvator.region.RegionManager
import com.jalvator.service.GeofenceServiceApi26
import com.jalvator.task.V3FetchAndSetGeofencesTask
import com.jalvator.task.V3GeofenceDwellTask
import com.jalvator.util.ArrayHelper
import com.jalvator.util.DateFormatterFeatureConfig
import com.jalvator.util.SharedPreferencesHelper
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import timber.log.Timber
import java.util.Date
import kotlin.math.max
import kotlin.math.min

/**
 * Being an object, the cached geoApi below is shared by every caller in the process.
 */
object GeofenceFeatureConfig : FeatureConfig(
    RegionManager,
    ExperimentServiceManager,
    FeatureFlagManager
) {

    /**
     * Built on the first getGeofenceApi call and reset to null by clearCache, so the next call
     * builds it again with a freshly looked-up base URL.
     */
    private var geoApi: JalvatorGeoApi? = null
    private val jalvatorApp by lazy { JalvatorApp.getInstance() }
    private val userAccount by lazy { UserAccount.getInstance() }

    fun getGeofenceApi(): JalvatorGeoApi {
        if (geoApi == null) {
            // The base URL is looked up by the NEW_FEATURE_BASE_URL tag in this feature's base URL
            // registry.
            val retrofit = JalvatorUpdatedApis.getRetrofitBuilder(getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL), false)
            geoApi = retrofit.build().create(JalvatorGeoApi::class.java)
        }
        // Non-null here because the block above assigns it whenever it was null.
        return geoApi!!
    }

    /**
     * Logs the current App Standby bucket and, when it is the restricted one, records a non-fatal
     * AssertionError in Crashlytics, so the condition shows up in reports without stopping the
     * app.
     */
    fun checkAppStandbyBucket() {
        // Returns quietly if the usage stats service is missing or of another type.
        val usm = jalvatorApp.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return
        // appStandbyBucket exists only from Android P (API 28), so older devices return without
        // logging anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }

        val standByBucket = usm.appStandbyBucket
        Timber.d("App Standby bucket = $standByBucket")
        if (standByBucket == UsageStatsManager.STANDBY_BUCKET_RESTRICTED) {
            val errorMsg =
                """Application has been placed into the Restricted bucket when in App Standby.
One of the reasons, it could be because of the app's jobs trigger ANR errors multiple times.This is when JobScheduler/Service taking too long to complete the task."""
            FirebaseCrashlytics.getInstance().recordException(AssertionError(errorMsg))
        }
    }

    /**
     * Completion signal for handleGeofencingEvent; each path there either calls it directly or
     * hands it on to a callback, listener or task, often wrapped in FinishedCallBack.
     */
    interface OnFinishedCallBack {
        fun onFinished()
    }

    /**
     * Maps a transition code to a localized debug label; any code other than enter, exit or dwell,
     * for example 3, gets debug_geofence_transition_default.
     */
    fun getGeofenceTransitionText(geofenceTransition: Int, context: Context): String {
        return when (geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> context.getString(R.string.debug_geofence_transition_enter)
            Geofence.GEOFENCE_TRANSITION_EXIT -> context.getString(R.string.debug_geofence_transition_exit)
            Geofence.GEOFENCE_TRANSITION_DWELL -> context.getString(R.string.debug_geofence_transition_dwell)
            else -> context.getString(R.string.debug_geofence_transition_default)
        }
    }

    /**
     * Returns null when the event carries an error or no triggering geofences; otherwise picks one
     * request ID, preferring envelope geofences and above all the outer one.
     */
    fun getGeofenceRequestId(geofencingEvent: GeofencingEvent): String? {
        if (geofencingEvent.hasError()) {
            Timber.e("Geofencing event error: ${geofencingEvent.errorCode}")
            return null
        }

        // A null list is treated the same as an empty one.
        val geofences = geofencingEvent.triggeringGeofences ?: emptyList()
        if (ArrayHelper.isEmpty(geofences)) {
            Timber.e("Geofence Triggered but no geofence received")
            return null
        }

        // react to envelope only geofence id

        // prioritize the outer envelope
        var envelopeGeofenceId: String? = geofences.getOrNull(0)?.requestId
        // Starts from the first ID so a batch without envelope IDs still yields one. Each ID
        // containing "envelope" replaces the current choice, so the last envelope ID wins unless
        // "envelope:outer" stops the loop. Examples: ["a", "envelope:inner", "envelope:outer"]
        // gives "envelope:outer", ["a", "b"] gives "a", and ["envelope:inner", "x"] gives
        // "envelope:inner".
        for (geofence in geofences) {
            val currentGeofenceId = geofence?.requestId
            if (currentGeofenceId?.contains("envelope") == true) {
                envelopeGeofenceId = currentGeofenceId
            }
            if ("envelope:outer" == currentGeofenceId) {
                break
            }
        }
        return envelopeGeofenceId
    }

    /**
     * Entry point for one geofencing event; isJobContext matters only on the exit path, where it
     * raises the minimum location timeout.
     */
    fun handleGeofencingEvent(context: Context, geofencingEvent: GeofencingEvent, back: OnFinishedCallBack, isJobContext: Boolean) {
        if (!isFeatureSupported()) {
            // Stop monitoring any geofences still registered on this device.
            GeofenceSetter(context).stopMonitoring(object : GeofenceSetter.CallBack {
                override fun onSuccess() {
                    back.onFinished()
                }

                // A failed removal is not retried; the caller is released all the same.
                override fun onError(e: Exception?) {
                    back.onFinished()
                }
            })
            return
        }

        val triggerID: String? = getGeofenceRequestId(geofencingEvent)
        // Null means an event error or no triggering geofences, and both cases were already
        // logged.
        if (triggerID == null) {
            back.onFinished()
            return
        }

        val mLocation = geofencingEvent.triggeringLocation
        // The exit checks below measure age and accuracy from this fix, so an event without one
        // ends here.
        if (mLocation == null) {
            Timber.e("Geofence Triggered but no location")
            back.onFinished()
            return
        }

        val geofenceTransition = geofencingEvent.geofenceTransition
        val transitionType = getGeofenceTransitionText(geofenceTransition, context)
        val content: String
        val res = context.resources

        if (geofencingEvent.hasError()) {
            content = res.getString(R.string.debug_geofence_event_error_title, geofencingEvent.errorCode)
        } else {
            content = res.getString(
                R.string.debug_geofence_event_title,
                getGeofenceTransitionText(geofencingEvent.geofenceTransition, context),
                triggerID
            )
            val eventLocation = geofencingEvent.triggeringLocation
            val accuracy: String = if (eventLocation != null) {
                res.getString(R.string.debug_geofence_event_message, eventLocation.accuracy, DateFormatterFeatureConfig.formatDate("yyyy-MM-dd'T'HH:mm:ss'Z'", Date(eventLocation.time)))
            } else {
                res.getString(R.string.debug_geofence_event_no_location)
            }
        }

        Timber.d("$transitionType - $triggerID")
        when (geofenceTransition) {

            // Entering a geofence needs no work beyond finishing.
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                back.onFinished()
            }
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                // The threshold is stored as the raw long bits of a double, so it is read back
                // with longBitsToDouble; with nothing stored it is 500.0.
                val minAcceptableAccuracy = java.lang.Double.longBitsToDouble(SharedPreferencesHelper.getSharedPreferences().getLong("KEY_GEOFENCE_MIN_ACCEPTABLE_ENVELOPE_EXIT_ACCURACY", java.lang.Double.doubleToLongBits(500.0)))
                val maxRecencySec = SharedPreferencesHelper.getSharedPreferences().getInt("KEY_GEOFENCE_MAX_ACCEPTABLE_ENVELOPE_EXIT_RECENCY_SEC", 60).toDouble()
                // Example with defaults: a fix taken 30 s ago (30 000 ≤ 60 000 ms) with 120 m
                // accuracy passes both checks and is used at once, while one 90 s old, or 600 m
                // accurate, leads to a fresh location request instead.
                val recentLocation = (System.currentTimeMillis() - mLocation.time) <= maxRecencySec * 1000
                val betterAccuracy = mLocation.accuracy <= minAcceptableAccuracy

                if (recentLocation && betterAccuracy) {
                    handleEnvelopeTransition(context, mLocation, back, triggerID)
                } else {
                    var seconds = SharedPreferencesHelper.getSharedPreferences().getInt("KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC", 5)
                    // Clamps the timeout into 1..60 seconds, so a stored 90 becomes 60 and 0
                    // becomes 1. In a job context, anything below 5 is raised to 5, so 2 becomes
                    // 5.
                    seconds = max(min(seconds, 60), 1)
                    if (isJobContext) {
                        seconds = max(seconds, 5)
                    }
                    val listener = object : LocationListenerCallBack {
                        override fun onLocationReceived(location: Location?) {
                            // Use the requested location only if it is newer than the triggering one
                            var loc = mLocation
                            if (location != null) {
                                if (location.time > mLocation.time) {
                                    loc = location
                                }
                            }

                            handleEnvelopeTransition(context, loc, back, triggerID)
                        }

                        // On failure the triggering fix is still used, so the envelope is handled
                        // and back is still finished.
                        override fun onLocationFailed() {
                            handleEnvelopeTransition(context, mLocation, back, triggerID)
                        }
                    }
                    val requestor = LocationRequestor(context)
                    requestor.requestLocation(seconds.toDouble(), 200.0, 20.0, listener)
                }

            }
            Geofence.GEOFENCE_TRANSITION_DWELL -> {
                // back is wrapped in FinishedCallBack, which leaves the finish call to the dwell
                // task.
                V3GeofenceDwellTask(mLocation, triggerID, FinishedCallBack(back)).beginServiceTask()
            }
            else -> {
                back.onFinished()
            }
        }
    }

    /**
     * Acts only on the two envelope IDs: inner restarts monitoring centred on the given location,
     * outer starts V3FetchAndSetGeofencesTask with a new GeofenceSetter, and any other ID finishes
     * straight away.
     */
    private fun handleEnvelopeTransition(context: Context, location: Location, back: OnFinishedCallBack, triggerID: String?) {
        if ("envelope:inner" == triggerID) {
            GeofenceSetter(context).startMonitoring(location.latitude, location.longitude, object : GeofenceSetter.CallBack {
                override fun onSuccess() {
                    back.onFinished()
                }

                override fun onError(e: Exception?) {
                    // Errors are only logged; back is still finished, so the caller is not left
                    // waiting on a failed update.
                    Timber.e("Update Inner Geofence failed $e")
                    back.onFinished()
                }
            })
        } else if ("envelope:outer" == triggerID) {
            V3FetchAndSetGeofencesTask(location, GeofenceSetter(context), FinishedCallBack(back)).beginServiceTask()
        } else {
            back.onFinished()
        }
    }

    /**
     * Fetches the geofences around the member's current location again (after the deal alerts
     * that use them are switched on). Does nothing where the feature is off.
     */
    fun refreshGeofences(context: Context) {
        if (!isFeatureSupported()) {
            return
        }
        // Same 1..60 second clamp as the exit path, but without the job-context floor of 5.
        val seconds = max(min(SharedPreferencesHelper.getSharedPreferences().getInt("KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC", 5), 60), 1)
        // A no-op completion, since nothing waits on this refresh.
        val done = object : OnFinishedCallBack {
            override fun onFinished() {}
        }
        LocationRequestor(context).requestLocation(seconds.toDouble(), 200.0, 20.0, object : LocationListenerCallBack {
            override fun onLocationReceived(location: Location?) {
                // A null location is dropped silently, as is a failed request below.
                if (location != null) {
                    V3FetchAndSetGeofencesTask(location, GeofenceSetter(context), FinishedCallBack(done)).beginServiceTask()
                }
            }

            override fun onLocationFailed() {}
        })
    }

    /**
     * Schedules job ID 1000 on GeofenceServiceApi26 to run every 43 200 000 ms (12 hours) whenever
     * any network is available; scheduling again with the same ID replaces the earlier job rather
     * than adding a second one.
     */
    fun scheduleGeofenceJob(context: Context) {
        if (!isFeatureSupported()) {
            return
        }
        Timber.d("Schedule GeofenceServiceApi26 Job")
        val componentName = ComponentName(context, GeofenceServiceApi26::class.java)
        val geoJob = JobInfo.Builder(1000, componentName).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic(43200000).build()
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.schedule(geoJob)
    }

    /**
     * Besides the base cache, drops geoApi so that getGeofenceApi rebuilds it next time.
     */
    override fun clearCache() {
        super.clearCache()
        this.geoApi = null
    }

    /**
     * Reports the feature as unsupported for every region, whatever the experiment and
     * feature-flag managers hold.
     */
    override fun isFeatureSupportedBy(region: Region, experimentServiceManager: ExperimentServiceManagerBridge, featureFlagManager: FeatureFlagManagerBridge): Boolean {
        return false
    }

    /**
     * Every region gets the same US registry.
     */
    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        return GeofenceUrlUSRegistry
    }
}
