package com.jalvator.feature.purchase.autofill.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * Autofill of checkout forms in the shopping browser, and its profile in My Account: the US, while
 * the settings switch autofill on.
 */
object FillrFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    const val KEY_AUTOFILL_ENABLED = "autofillEnabled"

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion && featureFlagManager.getBooleanFlag(KEY_AUTOFILL_ENABLED, false)
}
