package com.jalvator.feature.feed.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * The home feed of the feed service (the US): its requests carry the member's ebtoken header.
 */
object FeedFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    /** Read when a feed repository is built: the current region's answer. */
    val isEbTokenHeaderSupported: Boolean
        get() = isFeatureSupported()
}
