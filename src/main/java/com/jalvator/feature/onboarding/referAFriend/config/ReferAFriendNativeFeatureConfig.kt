/*
 * Decides whether the native refer-a-friend screen and its tracking are on, as a singleton feature
 * config whose answer depends on the region alone. Java callers reach the same object through the
 * instance field.
 */
package com.jalvator.feature.onboarding.referAFriend.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * The native refer-a-friend screen and its tracking: the US.
 */
object ReferAFriendNativeFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * Exposes the object itself as a static field, so Java code can write
     * ReferAFriendNativeFeatureConfig.instance.
     */
    @JvmField
    val instance: ReferAFriendNativeFeatureConfig = this

    /**
     * Only USRegion passes; the experiment and flag managers are passed in but never consulted.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    /**
     * Both switches return the same inherited check, so the screen and its tracking are always on
     * or off together.
     */
    fun isEnabled(): Boolean = isFeatureSupported()

    fun isTrackingEnabled(): Boolean = isFeatureSupported()
}
