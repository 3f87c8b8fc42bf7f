/*
 * Decides whether the For You feed feature is offered and supplies its navigation helper.
 * isFeatureSupportedBy runs a chain of checks that each fail fast: the region must be USRegion,
 * the user must be logged in, and the feature flag settings must exist and resolve to enabled. The
 * companion holds a shared instance built on the global region, experiment and feature flag
 * managers, and it also holds the feature id, which doubles as the feed key.
 */
package com.jalvator.feature.forYou.config

import com.jalvator.api.responses.foryou.enabledForCurrentUser
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationFeatureHelper
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

class ForYouFeedFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        if (region !is USRegion) return false

        // userAccount is the companion's lazy UserAccount, which is first fetched on this check.
        if (!userAccount.isLoggedIn()) return false

        // Missing settings turn the feature off instead of falling back to a default.
        val settings = featureFlagManager.getForYouFeedSettings() ?: return false

        // A per-user setting takes precedence over the global flag
        val enabledForCurrentUser = settings.enabledForCurrentUser ?: settings.globalEnabled

        // The comparison with true turns null into false. For example, a per-user value of null
        // with a global value of true gives true, a per-user value of false with a global value of
        // true gives false, and null for both gives false.
        return enabledForCurrentUser == true
    }

    override fun createNewNavigationFeatureHelper(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): NavigationFeatureHelper {
        return ForYouNavigationFeatureHelper(region, experimentServiceManager, featureFlagManager)
    }

    companion object {
        /**
         * The manager objects are passed in as their bridge interfaces.
         */
        val instance = ForYouFeedFeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager)

        /**
         * With lazy, UserAccount.getInstance() runs only on the first support check and not when
         * the companion loads.
         */
        private val userAccount by lazy { UserAccount.getInstance() }

        /**
         * feedKey below reuses this value, so both are "for-you".
         */
        val featureId: String = "for-you"

        /** The key the For You feed is requested and kept under. */
        val feedKey: String = featureId

    }
}
