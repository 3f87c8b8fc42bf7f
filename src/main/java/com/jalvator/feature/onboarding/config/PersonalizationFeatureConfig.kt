/*
 * Decides by region alone whether sign-up leads to personalised first stores: true for the US, and
 * false for Canada, the UK or any other region.
 */
package com.jalvator.feature.onboarding.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * Personalised first stores after sign-up: the US, on the core site.
 */
object PersonalizationFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * The same object, exposed as a static field for Java callers.
     */
    @JvmField
    val instance: PersonalizationFeatureConfig = this

    /**
     * The experiments and flags passed in play no part.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion
}
