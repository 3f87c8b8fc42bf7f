package com.jalvator.feature.auth

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region

/**
 * Email sign-up and log-in as Canada asks for them: the newsletter is opted into on sign-up (the
 * box shows, terms are accepted at once), and declining it is posted as an unsubscription.
 */
object NativeAuthFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    @JvmField
    val instance: NativeAuthFeatureConfig = this

    /** Who a locked-out member writes to. */
    class SupportInfo(@JvmField val contact: String)

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == CARegion

    fun isNativeAuthEnabled(): Boolean = isFeatureSupported()

    fun isCanadaRegion(): Boolean = region == CARegion

    fun isNewsletterSubscriptionEnabled(): Boolean = isFeatureSupported()

    fun isNewsletterOptInEnabled(): Boolean = isFeatureSupported()

    fun isNewsletterOptInSupported(): Boolean = isFeatureSupported()

    fun isEmailSubscriptionEnabled(): Boolean = isFeatureSupported()

    fun isImmediateTermsEnabled(): Boolean = isFeatureSupported()

}
