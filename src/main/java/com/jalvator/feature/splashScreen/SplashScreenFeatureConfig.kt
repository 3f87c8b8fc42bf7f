/*
 * Enables the splash screen feature only for the US region. The class plugs into FeatureConfig by
 * passing the three bridges through.
 */
package com.jalvator.feature.splashScreen

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

class SplashScreenFeatureConfig @Inject constructor(
    regionManagerBridge: RegionManagerBridge,
    experimentServiceManagerBridge: ExperimentServiceManagerBridge,
    featureFlagManagerBridge: FeatureFlagManagerBridge
) : FeatureConfig(
    regionManagerBridge,
    experimentServiceManagerBridge,
    featureFlagManagerBridge
) {
    /**
     * Only the region decides: the experiment and feature flag managers are passed in but never
     * read, so any region other than USRegion gets false.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ) = region == USRegion
}
