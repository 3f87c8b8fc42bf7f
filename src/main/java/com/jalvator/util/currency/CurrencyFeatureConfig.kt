package com.jalvator.util.currency

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.jalvator.util.StringHelper
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/**
 * Money as the current region shows it. An amount without a currency code is in the region's
 * currency (US dollars, Canadian dollars in Canada, pounds in the UK).
 */
object CurrencyFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    @JvmField
    val instance: CurrencyFeatureConfig = this

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    /** The currency of the current region. */
    @JvmStatic
    fun getDefaultCurrencyCode(): String = when (region) {
        CARegion -> "CAD"
        UKRegion -> "GBP"
        else -> "USD"
    }

    /** With cents always: 25.0 -> "$25.00". */
    @JvmStatic
    fun formatCurrency(amount: Double, currencyCode: String?): String =
        StringHelper.formatCurrency(amount, currencyCode ?: getDefaultCurrencyCode())

    @JvmStatic
    fun formatCurrency(currencyCode: String?, amount: Double): String = formatCurrency(amount, currencyCode)

    /** Whole amounts without cents: 25.0 -> "$25", 2.5 -> "$2.50". */
    @JvmStatic
    fun formatAmount(amount: Double, currencyCode: String?): String =
        StringHelper.getCashStringWithCurrency(amount, currencyCode ?: getDefaultCurrencyCode())

    @JvmStatic
    fun formatAmount(currencyCode: String?, amount: Double): String = formatAmount(amount, currencyCode)
}
