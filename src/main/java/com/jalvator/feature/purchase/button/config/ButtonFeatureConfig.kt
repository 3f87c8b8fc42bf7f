package com.jalvator.feature.purchase.button.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * The purchase-path partner that opens a store in its own app or site with the member's coupon
 * (the US).
 */
class ButtonFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    /** The coupon button of a browser-to-browser hand-off shows where the settings switch it on. */
    fun getShowBrowser2BrowserCouponButtonStatus(): Boolean =
        isFeatureSupported() && featureFlagManager.getBooleanFlag(KEY_SHOW_BROWSER2BROWSER_COUPON_BUTTON, false)

    companion object {
        const val KEY_SHOW_BROWSER2BROWSER_COUPON_BUTTON = "showBrowser2BrowserCouponButton"

        val instance = ButtonFeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager)
    }
}
