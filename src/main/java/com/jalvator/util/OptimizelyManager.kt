/*
 * Holds the Optimizely client that picks the engager experiment variation and the NPS survey flag
 * for the signed-in user. setup builds and initializes the SDK on a new thread. Only when the
 * start listener fires are the client stored, the manager marked enabled and an
 * OptimizelyInitializeCompleteEvent posted. Until then client is null, so activations yield no
 * variation and callers fall back to stored preferences or false. applyVariation stores the
 * engager result and reports it to tracking, Segment and Appboy.
 */
package com.jalvator.util

import android.content.Context
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.valvilio.corebase.utils.SecureUtils
import com.jalvator.data.UserAccount
import com.jalvator.event.OptimizelyInitializeCompleteEvent
import com.optimizely.ab.android.sdk.OptimizelyClient
import com.optimizely.ab.android.sdk.OptimizelyStartListener
import com.optimizely.ab.config.Variation
import java.util.HashMap
import java.util.concurrent.TimeUnit
import timber.log.Timber

object OptimizelyManager {

    private var client: OptimizelyClient? = null
    private var enabled = false
    private val experimentKey = "engager_mvp_prod_rollout"

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setClient(client: OptimizelyClient?) {
        this.client = client
    }

    fun setup(context: Context) {
        // This is taken before the thread starts, so the logged time covers both SDK build and
        // initialization.
        val startTime = System.currentTimeMillis()
        val sdkKey = SecureUtils.getKey("CClIUY2zfw5biE7J7jC75E")
        // The datafile is refreshed every 300 seconds, and queued events are sent every 30
        // seconds.
        val thread = Thread(Runnable{com.optimizely.ab.android.sdk.OptimizelyManager.builder()
                .withSDKKey(sdkKey)
                .withDatafileDownloadInterval(300, TimeUnit.SECONDS)
                .withEventDispatchInterval(30, TimeUnit.SECONDS)
                .build(context)
                .initialize(context, null, object : OptimizelyStartListener {
                        override fun onStart(optimizelyClient: OptimizelyClient) {
                            Timber.i("*** *** Initialized: %dms", System.currentTimeMillis() - startTime)
                            setClient(optimizelyClient)
                            setEnabled(true)
                            RxEventBus.post(OptimizelyInitializeCompleteEvent())
                        }
                    })})
        thread.start()
    }

    private fun getEngagerVariation(): Variation? {
        var variation: Variation? = null
        val account = UserAccount.getInstance()
        val userId = account.getUserId()
        if (!userId.isNullOrBlank()) {
            // The activation passes the attributes from getAttributes. With a null client, the
            // variation stays null.
            variation = client?.activate(experimentKey, userId, getAttributes())
        }

        Timber.i("*** Engager Variation: " + variation)

        return variation
    }

    private fun getAttributes(): HashMap<String, String> {
        val attributes = HashMap<String, String>()
        // All three keys come from string resources, and only the device value depends on the
        // hardware the app runs on.
        val device = if (ViewUtils.isTablet()) "Android Tablet" else "Android Phone"

        attributes[StringHelper.getKeyString(R.string.optimizely_attribute_key_platform)] = "Android"
        attributes[StringHelper.getKeyString(R.string.optimizely_attribute_key_device)] = device
        attributes[StringHelper.getKeyString(R.string.optimizely_attribute_key_version)] = "6.2.0"

        return attributes
    }

    private fun getVariationName(): String {
        val experiment = getEngagerVariation()
        // Any variation key other than "engager" counts as control. "none" means no activation
        // happened, for example because there was no user id or no client yet.
        if (experiment != null) {
            if ("engager" == experiment.getKey()) {
                return "engager"
            } else {
                return "control"
            }
        }

        return "none"
    }

    /**
     * Signed-out users get the stored engager flag. Signed-in users get false when preferences say
     * not to fetch. Otherwise the fetched variation decides.
     */
    fun applyVariation(): Boolean {
        var applied = true
        val account = UserAccount.getInstance()
        if (account.isSignedIn()) {
            if (SharedPreferencesHelper.shouldFetchEngagerVariation()) {
                val variationName = getVariationName()
                applied = when (variationName) {
                    "engager" -> {
                        // Only this branch writes the stored flag, and only ever to true. The
                        // control branch leaves any earlier stored value unchanged.
                        SharedPreferencesHelper.setEngagerEnabled(true)
                        TrackingHelper.getInstance().trackViewExperiment(experimentKey, variationName)
                        SegmentManager.trackExperiment(experimentKey, "engager", true)
                        val app = JalvatorApp.getInstance()
                        AppboyHelper.setBooleanUserAttribute(app.getApplicationContext(), R.string.appboy_bool_attribute_key_amEng, true)
                        true
                    }
                    "control" -> {
                        TrackingHelper.getInstance().trackViewExperiment(experimentKey, variationName)
                        SegmentManager.trackExperiment(experimentKey, "control", false)
                        val app = JalvatorApp.getInstance()
                        AppboyHelper.setBooleanUserAttribute(app.getApplicationContext(), R.string.appboy_bool_attribute_key_amEng, false)
                        false
                    }
                    "none" -> SharedPreferencesHelper.isEngagerEnabled()
                    else -> false
                }
            } else {
                applied = false
            }
        } else {
            applied = SharedPreferencesHelper.isEngagerEnabled()
        }

        return applied
    }

    /**
     * Returns true only when the activated variation's key is nps_shown. No user id, no client, no
     * variation or any other key gives false. No attributes are passed to this activation.
     */
    fun isNpsSurveyShown(): Boolean {
        val account = UserAccount.getInstance()
        val userId = account.getUserId()
        if (!userId.isNullOrBlank()) {
            client?.activate("android_nps_survey", userId)?.let { experiment ->
                if (experiment.`is`("nps_shown")) {
                    return true
                } else if (experiment.`is`("nps_not_shown")) {
                    return false
                }
            }
        }

        return false
    }
}
