/*
 * Decides whether Amplitude analytics may run, and sets up the shared Amplitude client when it
 * may. isFeatureSupportedBy allows it only for the US or CA region, and only if the user has not
 * opted out of tracking. initAmplitude checks that rule through isFeatureSupported, then picks a
 * key by region and initializes the client. The companion holds one instance wired to the app's
 * region, experiment and feature-flag managers, plus lazily created app, client, account and
 * SecureUtils references.
 */
package com.jalvator.analytics.legacyEngager

import android.app.Application
import android.content.Context

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.jalvator.JalvatorApp
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.SecureUtils

class AmplitudeFeatureConfig(
    regionManagerBridge: RegionManagerBridge,
    experimentServiceManagerBridge: ExperimentServiceManagerBridge,
    featureFlagManagerBridge: FeatureFlagManagerBridge,
) : FeatureConfig(regionManagerBridge, experimentServiceManagerBridge, featureFlagManagerBridge) {

    companion object {
        val instance = AmplitudeFeatureConfig(
            RegionManager,
            ExperimentServiceManager,
            FeatureFlagManager
        )

        private val jalvatorApp by lazy { JalvatorApp.getInstance() }
        private val amplitudeClient: AmplitudeClient by lazy { Amplitude.getInstance() }
        private val userAccount by lazy { UserAccount.getInstance() }
        private val secureUtils by lazy { SecureUtils }

        fun getAmplitude(): AmplitudeClient = amplitudeClient
    }

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = !userAccount.trackingOptedOut && listOf(USRegion, CARegion).contains(region)

    fun initAmplitude(context: Context) {
        // When the feature is unsupported, the client is neither configured nor initialized.
        if (isFeatureSupported()) {
            getAmplitude().trackSessionEvents(true)

            val key60 = "8q61npn7s1r91sr688q8p3q819182p81"
            val key62 = "52rn5o7006r38p74rrs1o6q58oo39122"
            // Each region picks its own key, and any other region falls back to the US key.
            val encryptedKey = when (getRegion()) {
                USRegion -> key60
                CARegion -> key62
                else -> key60
            }
            // The context must be an Application, or the cast throws. The stored key goes through
            // SecureUtils.decode before the client gets it.
            getAmplitude().initialize(context as Application, secureUtils.decode(encryptedKey))
                .enableForegroundTracking(jalvatorApp)
        }
    }

}
