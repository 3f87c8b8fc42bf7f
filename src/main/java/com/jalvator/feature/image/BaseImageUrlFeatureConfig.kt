/*
 * Supplies region-specific base URLs for image loading and for a newer feature endpoint, on top of
 * FeatureConfig's region, experiment and feature flag bridges. A shared instance is wired to the
 * app-wide manager singletons. Both URL getters go through the inherited getFeatureBaseUrl and
 * differ only in the tag they pass. The registry override maps US, UK and CA to their own
 * registries, and support is limited to those same three regions.
 */
package com.jalvator.feature.image

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.rewardsbrowser.bridge.BaseImageUrlHelper

class BaseImageUrlFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) :
    FeatureConfig(regionManager, experimentServiceManager, featureFlagManager),
    BaseImageUrlHelper {
    companion object {
        /**
         * Created when the companion is first touched, from the singleton managers, so every
         * caller of instance shares one config.
         */
        val instance = BaseImageUrlFeatureConfig(
            RegionManager.getInstance(),
            ExperimentServiceManager.getInstance(),
            FeatureFlagManager.getInstance()
        )
    }
    override fun getBaseImageUrl(): String {
        return getFeatureBaseUrl(BaseUrlTag.CORE_RAKUTEN_BASE_URL)
    }

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        // Any region other than US, UK or CA falls back to the US registry, so an unsupported
        // region still gets a URL instead of failing.
        return if (region == USRegion) BaseImageUrlUSRegistry.instance
        else if (region == UKRegion) BaseImageUrlUKRegistry.instance
        else if (region == CARegion) BaseImageUrlCARegistry.instance
        else BaseImageUrlUSRegistry.instance
    }

    override fun getBaseUrl(): String {
        return getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL)
    }

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // Support depends on the region alone; the experiment and flag managers passed in are not
        // consulted here.
        return listOf(USRegion, UKRegion, CARegion).contains(region)
    }

}
