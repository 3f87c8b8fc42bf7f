/*
 * Starts the Adjust SDK only when the user has consented to the Adjust cookie vendor and
 * isOATmpToken is false. As a cookie consent listener, a change to consented calls initAdjust.
 * initAdjust checks isTrackingAllowed again, then builds the production config and calls
 * Adjust.onCreate. The Firebase push token is fetched separately and handed to Adjust whenever it
 * arrives. The feature is limited to the US, UK and CA regions.
 */
package com.jalvator.analytics.legacyEngager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.jalvator.JalvatorApp
import com.jalvator.JalvatorAppVars
import com.jalvator.data.UserAccount
import com.google.firebase.messaging.FirebaseMessaging
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.SecureUtils
import com.valvilio.privacy.cookie.CookieConsentFeatureConfig
import com.valvilio.privacy.cookie.vendors.CookieConsentListener

import javax.inject.Singleton
import javax.inject.Inject

@Singleton
class AdjustFeatureConfig @Inject constructor(
    private val jalvatorApp: JalvatorApp,
    private val jalvatorAppVars: JalvatorAppVars,
    private val userAccount: UserAccount,
    experimentServiceManager: ExperimentServiceManagerBridge,
    regionManager: RegionManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge,
    securityUtils: SecureUtils,
    val cookieConsent: CookieConsentFeatureConfig,
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager),
    CookieConsentListener {

    /**
     * Resolved on first use, so Firebase is not touched unless initAdjust gets past the consent
     * check.
     */
    private val firebaseMessaging by lazy { FirebaseMessaging.getInstance() }

    /**
     * Withdrawing consent does nothing here; only a granted consent starts Adjust.
     */
    override fun onCookieConsentChanged(cookieConsented: Boolean) {
        if (cookieConsented) {
            initAdjust()
        }
    }

    fun isTrackingAllowed(): Boolean =
        cookieConsent.consentForVendor(AdjustCookieVendor) && !userAccount.isOATmpToken

    fun initAdjust() {
        // This guard applies to direct callers as well as to the consent listener.
        if (!isTrackingAllowed()) return
        val appToken = SecureUtils.getAdjustToken("ale2cgnwho2t")
        val environment: String = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(jalvatorApp,  appToken, environment)
        // The token arrives asynchronously, possibly after Adjust.onCreate has run; a failed fetch
        // leaves Adjust without a push token.
        firebaseMessaging.token
            .addOnSuccessListener { token -> Adjust.setPushToken(token, jalvatorApp) }
            .addOnFailureListener { }

        config.setAppSecret(1,
            0L,
            0L,
            0L,
            0L
        )
        config.setLogLevel(LogLevel.WARN)
        config.setEventBufferingEnabled(true)
        // Returning true lets the Adjust SDK open the deferred deep link itself.
        config.setOnDeeplinkResponseListener {
            true
        }
        Adjust.onCreate(config)

    }

    /**
     * This is a plain membership test; experiment and feature flag state are ignored.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = listOf(USRegion, UKRegion, CARegion).contains(region)
}
