package com.valvilio.privacy.gtm

import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import util.PreferenceStore
import javax.inject.Inject

/**
 * The region the privacy pages' tag manager is told the member is in: the app's region unless a
 * debug override is saved.
 */
class PrivacyGtmFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge,
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    fun getOverriddenRegion(): String =
        PreferenceStore.get().getString(KEY_OVERRIDDEN_REGION, null) ?: region.regionCode

    fun setOverriddenRegion(regionCode: String?) {
        PreferenceStore.get().edit().putString(KEY_OVERRIDDEN_REGION, regionCode).apply()
    }

    companion object {
        private const val KEY_OVERRIDDEN_REGION = "gtm_overridden_region"
    }
}
