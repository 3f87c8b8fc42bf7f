/*
 * Decides by region alone whether favourite stores are available: true for the US and Canada,
 * false elsewhere. Being a Kotlin object, it is one shared instance, which Java code reaches
 * through its instance field.
 */
package com.jalvator.feature.myAccount.favorites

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
 * Favourite stores: the US and Canada.
 */
object FavoritesFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * The object itself, exposed as a static field for Java callers; it is always the same
     * instance.
     */
    @JvmField
    val instance: FavoritesFeatureConfig = this

    /**
     * The experiment and flag managers passed in are never read.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion)
}
