package com.jalvator.feature.store

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.region.model.CARegion

/**
 * Store rewards and their targeted cash back: the US and Canada.
 */
object StoreRewardFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    @JvmField
    val instance: StoreRewardFeatureConfig = this

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion)

    fun isTargetedCashBackEnabled(): Boolean = isFeatureSupported()

    /**
     * The store detail's reward display, under which a store that pays cash back shows no cash back rate online (its
     * detail reads the store's available cash back as a former rate): no region served here has it.
     */
    fun isRewardDisplayEnabled(): Boolean = false
}
