package com.jalvator.feature.auth

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.featuresSupport.FeatureConfig

/**
 * An abstract feature configuration for social auth.
 */
abstract class SocialAuthFeatureConfig(featureFlagManager: FeatureFlagManager) :
    FeatureConfig(
        RegionManager,
        ExperimentServiceManager,
        featureFlagManager
    )
