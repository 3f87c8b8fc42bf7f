/*
 * Turns member bonuses on only in the US region, so every other region is refused. The region,
 * experiment and flag bridges are injected and passed to the base FeatureConfig.
 */
package com.jalvator.feature.bonus.config

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

/**
 * Member bonuses (extra cash back offered to the member): the US.
 */
class MemberBonusFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge,
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    /**
     * Only the region decides; the experiment and flag managers passed in are not read.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion
}
