/*
 * Decides when the Sprig survey SDK may run and manages its lifecycle. Sprig is supported only in
 * the US region and only while the Sprig survey flag is enabled. initializeSprig configures the
 * SDK at most once per initialized state: it sets the environment and a user identifier, then
 * records that in sprigInitialized. clearCache goes through initializeSprig before logging out,
 * and then resets the flag. Because of that reset, the next initializeSprig call configures Sprig
 * and sets the identifier again from scratch.
 */
package com.jalvator.feature.survey

import android.content.Context
import com.jalvator.analytics.anonymousId.AnonymousIdManager
import com.jalvator.data.UserAccount
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.SecureUtils
import com.userleap.Sprig
import javax.inject.Singleton
import timber.log.Timber

/**
 * Class handles the feature config of Sprig, initializes it and clears related data for the US Market
 */
@Singleton
class SprigSurveyFeatureConfig(regionManager: RegionManagerBridge,
                               experimentServiceManager: ExperimentServiceManagerBridge,
                               featureFlagManager: FeatureFlagManagerBridge,
                               val sprigSurveySdk: SprigSurveySdk,
                               securityUtils: SecureUtils,
                               val appContext: Context,
                               val userAccount: UserAccount,
                               val anonymousIdManager: AnonymousIdManager) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    /**
     * Shared between initializeSprig and clearCache, and guards against configuring Sprig twice;
     * it is true only after configuration has run.
     */
    var sprigInitialized = false

    override fun clearCache() {
        // initializeSprig is called here instead of reading the flag, so a supported but not yet
        // configured SDK is configured before logout. In unsupported regions logout is skipped.
        if (initializeSprig()) {
            Sprig.logout()
            // After a reset, for example when a different member logs in, the next initializeSprig
            // sets the new member guid as the identifier.
            sprigInitialized = false
        }
        // Base cleanup runs whether or not Sprig was logged out.
        super.clearCache()
    }

    override fun isFeatureSupportedBy(region: Region, experimentServiceManager: ExperimentServiceManagerBridge, featureFlagManager: FeatureFlagManagerBridge): Boolean {
        // Supported only for USRegion and when the Sprig survey flag is on.
        return region is USRegion && featureFlagManager.isSprigSurveyEnabled()
    }

    /**
     * Returns true whenever the feature is supported, including when Sprig was already configured.
     * A false result means Sprig was not touched.
     */
    fun initializeSprig(): Boolean {
        if (this.isFeatureSupported()) {
            if (!sprigInitialized) {
                // The environment id is stored encoded and is decoded only when Sprig is
                // configured.
                val sprigEnvironmentID = SecureUtils.decode("xtRXkvL_4lkD")
                Sprig.configure(appContext.applicationContext, sprigEnvironmentID)
                // Falls back to the anonymous id when no member guid is available
                val sprigUserId = userAccount.memberInfo.getMemberGuid() ?: anonymousIdManager.getAnonymousId()
                Sprig.setUserIdentifier(sprigUserId)
                sprigInitialized = true
                Timber.d("Sprig Survey initialized")
            }
            return true
        }
        return false
    }
}
