/*
 * Decides whether notification settings are available, judged by region alone: CARegion, USRegion
 * and UKRegion support the feature and every other region does not. The constructor only forwards
 * its three managers to FeatureConfig, and a shared INSTANCE wires it to the app-wide managers.
 */
package com.jalvator.feature.settings.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

class NotificationSettingsFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(
    regionManager,
    experimentServiceManager,
    featureFlagManager
) {
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // The experiment and feature-flag managers are ignored here, and the match uses equals, so
        // any region outside these three returns false.
        return listOf(
            CARegion,
            USRegion,
            UKRegion
        ).contains(region)
    }

    companion object {
        // Shared instance bound to the app-wide managers
        @JvmField
        val INSTANCE = NotificationSettingsFeatureConfig(
            RegionManager,
            ExperimentServiceManager,
            FeatureFlagManager
        )
    }
}
