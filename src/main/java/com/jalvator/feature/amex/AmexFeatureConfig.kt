/*
 * Decides whether the Amex feature is available by building on the shared FeatureConfig base,
 * which receives the region, experiment and feature-flag bridges.
 */
package com.jalvator.feature.amex

import com.jalvator.data.UserAccount
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject

class AmexFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge,
    val userAccount: UserAccount,
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge,
    ): Boolean {
        // Only the US region qualifies, and the experiment and flag bridges passed in play no part
        // in the result.
        return region == USRegion
    }

    companion object {
        /**
         * JSON key under which the flag's object value carries the pause length, and
         * AmexFeatureSettings binds its field to this key.
         */
        const val KEY_TOAST_PAUSE_DURATION_AFTER_DISMISSAL_SECONDS = "toastPauseDurationAfterDismissal"
    }
}
