/*
 * Decides whether the subscription feature is offered, based only on the current region. The
 * constructor passes its managers to FeatureConfig, and isSupportedInUsOrUk reads the `region`
 * that comes from that base class.
 */
package com.jalvator.feature.settings.config

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

class SubscriptionFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    /**
     * The experiment and feature flag managers are ignored, so only the region decides: CA, US and
     * UK give true, and any other region gives false.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // Supported in Canada, USA and UK
        return region in listOf(CARegion, USRegion, UKRegion)
    }

    /**
     * This check is narrower than isFeatureSupportedBy because Canada is left out, so a CA user
     * passes the general check but gets false here.
     */
    fun isSupportedInUsOrUk(): Boolean {
        // Supported only in USA and UK
        return region in listOf(USRegion, UKRegion)
    }

}
