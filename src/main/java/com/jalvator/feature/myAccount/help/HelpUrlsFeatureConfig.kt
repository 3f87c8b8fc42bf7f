/*
 * Builds the absolute help, about and contact URLs of My Account by appending fixed paths to the
 * core base URL that the feature config gives. Every URL getter goes through url(), except the
 * CCPA getter, which returns its bare path.
 */
package com.jalvator.feature.myAccount.help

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
 * The help pages of the region's web site. Paths are relative to the core web site; the URLs are
 * built on it.
 */
object HelpUrlsFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * Each path starts with a slash, so the base URL must not end with one, or the built URL gets
     * a double slash.
     */
    private const val RESET_PASSWORD_PATH = "/help/forgot-password"
    private const val CCPA_HELP_PATH = "/help/do-not-sell-my-info"
    private const val PAYMENT_SETTINGS_HELP_PATH = "/help/payment-settings"
    private const val PAYMENT_QUESTIONS_PATH = "/help/payments"
    private const val HOW_TO_USE_PATH = "/help/how-it-works"
    private const val HOW_TO_USE_WITH_MOBILE_PATH = "/help/how-it-works-mobile"
    private const val HELP_CENTER_PATH = "/help"
    private const val ABOUT_PATH = "/about"
    private const val CONTACT_CUSTOMER_SERVICE_PATH = "/help/contact"

    /**
     * Supported in the US, Canada and the UK, whatever the experiments or flags say.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    /**
     * Joins by plain concatenation and reads the base anew on each call. For example, a base
     * ending in ".com" and "/help" give ".com/help".
     */
    private fun url(path: String) = getFeatureBaseUrl(BaseUrlTag.CORE_RAKUTEN_BASE_URL) + path

    /**
     * Returns only the path, not a URL, so the caller must join it to a base itself.
     */
    fun getCcpaHelpPath(): String = CCPA_HELP_PATH

    fun getForgotPasswordUrl(): String = url(RESET_PASSWORD_PATH)

    fun getPaymentSettingsHelpUrl(): String = url(PAYMENT_SETTINGS_HELP_PATH)

    fun getPaymentQuestionsUrl(): String = url(PAYMENT_QUESTIONS_PATH)

    /** Members with a mobile number on file get the page that covers shopping by text too. */
    fun getHowToUseUrl(hasMobileNumber: Boolean): String =
        url(if (hasMobileNumber) HOW_TO_USE_WITH_MOBILE_PATH else HOW_TO_USE_PATH)

    fun getHelpCenterUrl(): String = url(HELP_CENTER_PATH)

    fun aboutUrl(): String = url(ABOUT_PATH)

    fun contactCustomerServiceUrl(): String = url(CONTACT_CUSTOMER_SERVICE_PATH)
}
