/*
 * Holds A/B experiment values fetched from LaunchDarkly and turns them into typed values,
 * activation calls and analytics events. initialize must run before anything else: it builds the
 * LaunchDarkly task, exposes the task's result flow as experimentValues, registers this object as
 * the experiment fetcher and, when LaunchDarkly is supported, starts the fetch and a 2.5 second
 * timeout. Every lookup goes through getExperimentValue, which reads that flow and finds a value
 * only while it holds ApiResult.Success. Reading or activating a running experiment reports it to
 * LaunchDarkly and may send a Segment identify call and a view-experiment event.
 */
package com.jalvator.abExperiment

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.abExperiment.ext.createUserParams
import com.jalvator.abExperiment.model.ABExperimentValue
import com.jalvator.abExperiment.network.task.LaunchDarklyExperimentTask
import com.jalvator.abExperiment.utilities.LaunchDarklyFeatureConfig
import com.jalvator.analytics.TrackingHelper
import com.jalvator.analytics.legacyEngager.SegmentFeatureConfig
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.onboarding.incentiveService.ServiceState
import com.jalvator.network.model.ApiResult
import com.jalvator.network.networkModuleBridge.NetworkEventTrackerBridge
import com.jalvator.network.networkModuleBridge.ToastNetworkErrorHandler
import com.jalvator.util.StringHelper
import com.jalvator.util.analytics.JalvatorEvent
import com.valvilio.corebase.region.bridge.ABExperimentManagerBridge
import com.segment.analytics.Analytics
import com.segment.analytics.Traits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.reflect.KClass

object ABExperimentManager : ABExperimentManagerBridge {

    /**
     * Background scope that runs the fetch timeout coroutine started in initialize.
     */
    internal val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Set only in initialize, so any method that uses it before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ldTask: LaunchDarklyExperimentTask

    /**
     * Star-projected, so readers must cast the Success data themselves, as getExperimentValue
     * does.
     */
    lateinit var experimentValues: StateFlow<*>

    private val segmentConfig: SegmentFeatureConfig = SegmentFeatureConfig

    private val launchDarklyConfig: LaunchDarklyFeatureConfig = LaunchDarklyFeatureConfig.instance

    private val trackingHelper: TrackingHelper = TrackingHelper.getInstance()

    /**
     * Becomes true only when a fetch is started, and isUsingDefaults reads it to treat a Loading
     * state with no fetch started as settled.
     */
    private var initialized = false

    internal fun initialize() {
        val userAccount = UserAccount.getInstance()
        val networkErrorHandler = ToastNetworkErrorHandler(JalvatorApp.getInstance())
        val networkEventTracker = NetworkEventTrackerBridge()
        ldTask = LaunchDarklyExperimentTask(launchDarklyConfig, userAccount, networkErrorHandler, networkEventTracker)
        // Points at the task's own flow, so later reads see whatever state the task emits next.
        experimentValues = ldTask.resultFlow
        ExperimentServiceManager.setExperimentFetcher(this)

        if (launchDarklyConfig.isFeatureSupported()) {
            ldTask.fetchLaunchDarklyExperiment()
            initialized = true

            // Marks the fetch as failed if it has not succeeded within 2.5 seconds.
            scope.launch {
                delay(2500)
                // The check and the write of serviceState both happen on the main dispatcher.
                withContext(Dispatchers.Main) {
                    if (ldTask.serviceState != ServiceState.SUCCESS) {
                        ldTask.serviceState = ServiceState.FAILED
                        // Cancels the fetch job only if it exists and is still active.
                        ldTask.job?.takeIf { it.isActive }?.cancel()
                    }
                }
            }
        }
    }

    internal fun activateExperiment(experiment: ABExperiment<*>) {
        // Runs before the running check, so LaunchDarkly is told about the experiment even when it
        // is off.
        ldTask.trackEventForExperiment(experiment)
        // toString on a null value gives the text "null". It is used only when the
        // experiment is running.
        val variant = getExperimentValue(experiment)?.value.toString()
        if (isExperimentEnabled(experiment)) {
            trackExperimentView(experiment, variationName = variant)
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun getExperimentValue(experiment: ABExperiment<*>): ABExperimentValue? {
        // A Loading or Error state gives null, and callers then fall back to their own defaults.
        return when (val state = experimentValues.value) {
            is ApiResult.Success<*> -> {
                // A null map also gives null; for example, with a map holding key "x" and
                // experiment.key "x" that entry is returned, and any other key gives null.
                val experimentValues = state.data as Map<String, ABExperimentValue>?
                experimentValues?.get(experiment.key)
            }
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getValueAs(
        type: KClass<T>,
        value: ABExperimentValue?,
        experiment: ABExperiment<*>
    ): T? {
        // Stays null when the value is missing or its experiment is not running.
        var resultValue: T? = null

        // Reading the value of a running experiment activates it when the experiment asks for that.
        if (value?.isExperimentRunning == true
        ) {
            if (experiment.shouldTrackOnRead()) {
                trackExperiment(experiment)
            }

            // A type that parseValue does not handle yields null here.
            resultValue = parseValue(type, value) as T?
        }

        return resultValue
    }

    internal fun isExperimentEnabled(experiment: ABExperiment<*>): Boolean {
        val featureConfig = getExperimentValue(experiment)
        // A missing value counts as not enabled.
        return featureConfig?.isExperimentRunning ?: false
    }

    fun isUsingDefaults(): Boolean {
        // True for a finished fetch, whether it succeeded or failed, and for Loading when no fetch
        // was ever started. For example, with LaunchDarkly supported, a fetch started and the flow
        // still Loading, the result is false.
        val isFetchSettled = experimentValues.value is ApiResult.Success<*>
                || (experimentValues.value is ApiResult.Error)
                || (experimentValues.value is ApiResult.Loading && !initialized)
        return !launchDarklyConfig.isFeatureSupported() || isFetchSettled
    }

    fun trackExperimentView(
        experiment: ABExperiment<*>,
        customProps: Map<String, Any>? = null,
        variationName: String? = null
    ) {
        // Inside with, isFeatureSupported refers to segmentConfig.
        with(segmentConfig) {
            if (!(isFeatureSupported() && SegmentFeatureConfig.isInitialized
                        && SegmentFeatureConfig.amplitudeFeatureConfig.isFeatureSupported())
            ) {
                // Leaves the with block, which is the whole body, so nothing is identified or
                // tracked.
                return@with
            }

            val experimentName = experiment.key
            // A null default variant gives the text "null".
            val variation = variationName ?: experiment.getDefaultVariant().toString()
            Timber.e("*** TrackExperiment - experimentName: $experimentName | variation: $variation")

            if (isFeatureSupported() && SegmentFeatureConfig.isInitialized) {
                // The trait's key is the variation and its value is the formatted experiment
                // string.
                val traits = Traits().apply {
                    putValue(
                        variation,
                        StringHelper.getString(R.string.segment_identify_event_experiment_key, experimentName)
                    )
                }
                Analytics.with(SegmentFeatureConfig.context).identify(SegmentFeatureConfig.userAccount.userId, traits, null)
            }

            val userParams = experiment.createUserParams(UserAccount.getInstance())
            val analyticsMap = HashMap<String, Any?>()
            // Empty names and variations are left out of the event.
            if (!experimentName.isNullOrEmpty()) {
                analyticsMap[TrackingHelper.getString(R.string.tracking_event_view_experiment_experiment_name_key)] =
                    experimentName
            }

            if (!variation.isNullOrEmpty()) {
                analyticsMap[TrackingHelper.getString(R.string.tracking_event_view_experiment_variation_name_key)] =
                    variation
            }
            // The activation id is the member GUID when there is one, otherwise the anonymous id,
            // and each comes with its matching id type value.
            if (userParams.memberGuid != null) {
                analyticsMap[TrackingHelper.getString(R.string.tracking_event_view_experiment_activation_id_key)] =
                    userParams.memberGuid
                analyticsMap[TrackingHelper.getString(R.string.tracking_event_view_experiment_activation_id_type_key)] =
                    TrackingHelper.getString(R.string.tracking_event_view_experiment_activation_id_type_guid_value)
            } else {
                analyticsMap[TrackingHelper.getString(R.string.tracking_event_view_experiment_activation_id_key)] =
                    userParams.anonymousId
                analyticsMap[TrackingHelper.getString(R.string.tracking_event_view_experiment_activation_id_type_key)] =
                    TrackingHelper.getString(R.string.tracking_event_view_experiment_activation_id_type_anonymous_value)
            }
            // Added last, so custom props replace built-in keys of the same name.
            if (customProps != null) {
                analyticsMap.putAll(customProps)
            }
            TrackingHelper.trackEvent(analyticsMap, JalvatorEvent.VIEW_EXPERIMENT.eventName, true)
        }
    }

    /**
     * Boolean gives true only for "true" in any case, while Int and Double throw
     * NumberFormatException on text that is not a number; other types give null.
     */
    fun parseValue(type: KClass<*>, experimentValue: ABExperimentValue?): Any? {
        return when (type) {
            Boolean::class -> {
                experimentValue?.value?.toBoolean()
            }

            String::class -> {
                experimentValue?.value
            }

            Int::class -> {
                experimentValue?.value?.toInt()
            }

            Double::class -> {
                experimentValue?.value?.toDouble()
            }

            else -> null
        }
    }

    /**
     * Starts a new fetch instead of emptying values, and unlike initialize it starts no 2.5 second
     * timeout.
     */
    override fun clearExperiments() {
        if (launchDarklyConfig.isFeatureSupported()) {
            ldTask.fetchLaunchDarklyExperiment()
            initialized = true
        }
    }

    fun trackExperiment(
        experiment: ABExperiment<*>,
        customProps: Map<String, Any>? = null,
    ) {
        // Nothing is tracked when LaunchDarkly is unsupported or the experiment has no default
        // variant.
        if (!launchDarklyConfig.isFeatureSupported() || experiment.getDefaultVariant() == null) {
            return
        }
        // Reports activation to LaunchDarkly before the view event, which uses the default variant
        // as its variation.
        ldTask.trackParamApiForABExperimentAtActivation(experiment)
        trackExperimentView(experiment, customProps)
    }
}
