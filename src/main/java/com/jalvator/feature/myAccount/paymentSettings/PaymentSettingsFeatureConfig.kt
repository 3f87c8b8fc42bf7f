package com.jalvator.feature.myAccount.paymentSettings

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.paymentsettings.config.PaymentSettingsUrlUSRegistry

/**
 * Where members choose how they get paid. The US uses the payment settings API; Canada and the UK
 * their web pages on the core site.
 */
object PaymentSettingsFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    @JvmField
    val instance: PaymentSettingsFeatureConfig = this

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    /** The payment settings page of the region's web site (the UK's payout screen opens it). */
    fun getPaymentSettingsUrl(): String = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL)

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry? =
        if (region == USRegion) PaymentSettingsUrlUSRegistry else null
}
