package com.jalvator.feature.vertical.inStore.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.featuresSupport.FeatureConfig

/**
 * In-store cash back (card-linked offers) of the app-wide region and experiment managers.
 */
abstract class InStoreBaseFeatureConfig(featureFlagManager: FeatureFlagManager) :
    FeatureConfig(RegionManager, ExperimentServiceManager, featureFlagManager)
