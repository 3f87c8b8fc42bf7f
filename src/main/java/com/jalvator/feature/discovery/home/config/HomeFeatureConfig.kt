package com.jalvator.feature.discovery.home.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.fragment.DashFragment
import com.jalvator.fragment.HomeFeedFragment
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * The home feed as the first screen: the US, and Canada when its settings switch the feed on.
 * Without it the home screen is the dash.
 */
object HomeFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    const val KEY_HOME_FEED_CANADA_ENABLED = "homeFeedCanadaEnabled"
    private const val HOME_FEED_ID = "home"

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion ||
        (region == CARegion && featureFlagManager.getBooleanFlag(KEY_HOME_FEED_CANADA_ENABLED, false))

    /** The feed the home screen asks the feed service for. */
    fun getHomeFeedId(): String = HOME_FEED_ID

    fun getHomeFragmentClass(): Class<*> =
        if (isFeatureSupported()) HomeFeedFragment::class.java else DashFragment::class.java
}
