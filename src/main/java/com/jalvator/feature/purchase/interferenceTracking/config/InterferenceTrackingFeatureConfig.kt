/*
 * Gates the interference-tracking feature on region alone: it is supported only when the region is
 * a USRegion.
 */
package com.jalvator.feature.purchase.interferenceTracking.config

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * All three base-class arguments are passed as null, so the base class gets no region, experiment
 * or feature-flag manager from here.
 */
class InterferenceTrackingFeatureConfig protected constructor() : FeatureConfig(null, null, null) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // The experiment and feature-flag managers are ignored, so no flag or experiment can turn
        // this feature on outside the US.
        return region is USRegion
    }

    companion object
}
