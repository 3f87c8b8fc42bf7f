/*
 * Defines the scheduled campaign feature for the shared FeatureConfig mechanism, supported only in
 * the Canadian region whatever the experiments or feature flags say.
 */
package com.jalvator.feature.canada.scheduledCampaign.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region

class ScheduledCampaignFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    /**
     * Empty event class; it holds no data, so only its type marks a successful fetch.
     */
    class FetchScheduledCampaignsTaskSuccessEvent

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // Only the region type decides support; the experiment and flag managers passed in are not
        // consulted.
        return region is CARegion
    }

    companion object {

        /**
         * Mutable switch that starts false and lives on the companion, so every caller shares one
         * value.
         */
        var enabled = false

        /**
         * Shared instance wired to the concrete RegionManager, ExperimentServiceManager and
         * FeatureFlagManager as its bridge implementations.
         */
        val instance = ScheduledCampaignFeatureConfig(
            RegionManager,
            ExperimentServiceManager,
            FeatureFlagManager
        )
    }

}
