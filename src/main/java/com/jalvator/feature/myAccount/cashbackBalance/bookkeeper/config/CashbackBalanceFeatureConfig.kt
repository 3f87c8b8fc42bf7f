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
import com.valvilio.corebase.region.model.USRegion

/**
 * The cash back balance of the bookkeeper (ledger) pages on the core site: the US and the UK.
 */
object CashbackBalanceFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, UKRegion)

    /** Balances are shown in the cash back colour of the region. */
    fun getCashbackColor(): Int = LegacyColorsConfig.getCashBackColor()
}
