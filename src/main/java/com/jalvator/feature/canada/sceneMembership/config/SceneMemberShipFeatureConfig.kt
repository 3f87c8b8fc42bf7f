/*
 * Turns loyalty membership linking on only when the region is Canada and the support flag is true.
 * The flag defaults to false, so a missing flag keeps the feature off even in Canada.
 */
package com.jalvator.feature.canada.sceneMembership.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.CARegion

/**
 * Linking a loyalty membership: Canada, when its settings switch it on.
 */
object SceneMemberShipFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * The object itself, exposed as a static field for Java callers.
     */
    @JvmField
    val instance: SceneMemberShipFeatureConfig = this

    const val KEY_SCENE_SUPPORT_ENABLED = "sceneSupportEnabled"

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == CARegion && featureFlagManager.getBooleanFlag(KEY_SCENE_SUPPORT_ENABLED, false)

    /**
     * Another name for isFeatureSupported, so callers can ask about the feature by its own name.
     */
    fun isSceneMembershipEnabled(): Boolean = isFeatureSupported()
}
