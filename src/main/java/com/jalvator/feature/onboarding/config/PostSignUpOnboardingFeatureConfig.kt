/*
 * Gates the post-sign-up onboarding steps by region, and is built by injection from the region,
 * experiment and flag bridges. Both step checks delegate to the base class's isFeatureSupported,
 * so they can never differ from each other or from the feature itself.
 */
package com.jalvator.feature.onboarding.config

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

/**
 * The steps a new US member goes through after signing up.
 */
class PostSignUpOnboardingFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    /**
     * Only the region counts, and the managers are not read.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    fun isStepFiveEnabled(): Boolean = isFeatureSupported()

    fun isStepSixEnabled(): Boolean = isFeatureSupported()
}
