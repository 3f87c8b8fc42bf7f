package com.jalvator.feature.vertical.giftCardsRedemption.config

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.featuresSupport.debug.DebugFeatureHelper
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

/**
 * Cash back redeemed as gift cards, offered in the home feed (the US). Its catalogue lives on its
 * own service; products and orders are asked for by region id.
 */
class GiftCardsRedemptionFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry = GiftCardRedemptionUrlUSRegistry

    override fun createNewDebugFeatureHelper(region: Region): DebugFeatureHelper =
        GiftCardRedemptionDebugFeatureHelper(featureName, region.id)

    /** The region products and orders are asked for. */
    val regionId: String
        get() = region.id
}
