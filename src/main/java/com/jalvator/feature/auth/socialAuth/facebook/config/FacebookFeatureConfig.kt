/*
 * Limits the social network's SDK to the US and Canada: setup and event logging go to the helper
 * only in those regions and do nothing elsewhere. Injection builds instances from the bridges it
 * is given, while the companion keeps one built from the app's own region, experiment and flag
 * managers.
 */
package com.jalvator.feature.auth.socialAuth.facebook.config

import android.os.Bundle
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.jalvator.util.FacebookHelper
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

/**
 * The social network's SDK, which its sign-in needs set up first (the US and Canada).
 */
class FacebookFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion)

    /**
     * Starts the SDK only in a supported region, so calling it in another region has no effect.
     */
    fun initializeSdk() {
        if (isFeatureSupported()) {
            FacebookHelper.initSdk()
        }
    }

    /**
     * Same as initializeSdk.
     */
    fun initialize() = initializeSdk()

    /** Logs an analytics event with the social network's SDK, its parameters as texts, where it is supported. */
    fun logEvent(eventName: String, params: Map<String, Any?>) {
        if (isFeatureSupported()) {
            // Each value becomes its toString text, and a null value is stored as null; for
            // example, mapOf("count" to 3) puts the string "3" under "count".
            FacebookHelper.logEvent(eventName, Bundle().apply { params.forEach { (key, value) -> putString(key, value?.toString()) } })
        }
    }

    /**
     * A shared instance for callers outside injection, wired to the app's singleton managers.
     */
    companion object {
        val instance = FacebookFeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager)
    }
}
