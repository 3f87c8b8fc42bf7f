/*
 * Turns on a store's own terms and conditions page only for the Canadian region, as a singleton
 * feature config that ignores experiments and feature flags.
 */
package com.jalvator.feature.termsconditions

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.CARegion

/**
 * A store's own terms and conditions page: Canada.
 */
object TermsAndConditionsFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * Static field for Java callers, pointing at the object itself.
     */
    @JvmField
    val instance: TermsAndConditionsFeatureConfig = this

    /**
     * Only CARegion passes. No separate switch method exists, so callers use the inherited check
     * directly.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == CARegion
}
