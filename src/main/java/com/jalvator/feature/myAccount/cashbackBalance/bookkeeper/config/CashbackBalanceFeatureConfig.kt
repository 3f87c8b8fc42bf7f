package com.jalvator.feature.myAccount.cashbackBalance.bookkeeper.config

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion

/**
 * The cash back balance of the bookkeeper (ledger) pages on the core site: the UK. In the US My Account's
 * balance and check rows open the app's own pending and history details (the check row's history has no page).
 */
object CashbackBalanceFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == UKRegion

    /** Balances are shown in the cash back colour of the region. */
    fun getCashbackColor(): Int = LegacyColorsConfig.getCashBackColor()
}
