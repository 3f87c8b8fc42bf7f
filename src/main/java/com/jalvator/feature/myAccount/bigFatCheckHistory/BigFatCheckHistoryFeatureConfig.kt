/*
 * Marks the cheque payout history as a US-only feature through the shared FeatureConfig base.
 */
package com.jalvator.feature.myAccount.bigFatCheckHistory

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * The history of cash back payouts by cheque, on the core site: the US.
 */
object BigFatCheckHistoryFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * Lets Java callers reach the object through a static field.
     */
    @JvmField
    val instance: BigFatCheckHistoryFeatureConfig = this

    /**
     * The experiment and flag managers are ignored: only the region decides, and every region but
     * USRegion gives false.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion
}
