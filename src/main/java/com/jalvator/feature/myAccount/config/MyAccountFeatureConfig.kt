package com.jalvator.feature.myAccount.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/**
 * My Account, and the sign-up bonus it shows: the amount the region's settings carry.
 */
object MyAccountFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /** The settings key of the sign-up cash back bonus. */
    private const val KEY_CASHBACK = "signUpBonusAmount"

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    /** The sign-up bonus; 0 when the settings name none. */
    fun getBonusAmount(): Double = featureFlagManager.getFlagValue(KEY_CASHBACK)?.toDoubleOrNull() ?: 0.0
}
