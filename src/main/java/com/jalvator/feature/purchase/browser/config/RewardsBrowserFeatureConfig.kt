package com.jalvator.feature.purchase.browser.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * The in-app rewards browser that tracks cash back while the member shops: the US.
 */
object RewardsBrowserFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /** The shopping channel the browser reports its trips under (the app's channel). */
    private const val CHANNEL_ID = "3"

    @JvmField
    val instance: RewardsBrowserFeatureConfig = this

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    fun isRewardsBrowserEnabled(): Boolean = isFeatureSupported()

    fun isBrowserEnabled(): Boolean = isFeatureSupported()

    fun getChannelId(): String = CHANNEL_ID
}
