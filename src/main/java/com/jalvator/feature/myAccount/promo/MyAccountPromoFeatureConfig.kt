/*
 * Decides by region alone whether the My Account promotion widget is on, and the promo fetch task
 * asks it before calling the service. Unlike the object configs, it is built by injection, and its
 * three bridges go straight to the FeatureConfig base.
 */
package com.jalvator.feature.myAccount.promo

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

/**
 * The promotion widget on My Account: the US.
 */
class MyAccountPromoFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge,
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    /**
     * True only for the US, and the managers given are not read.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion
}
