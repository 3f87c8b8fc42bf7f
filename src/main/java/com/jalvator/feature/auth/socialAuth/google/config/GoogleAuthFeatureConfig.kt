/*
 * Decides whether Google sign-in is offered and supplies the server client id it needs. Support
 * needs a US or Canada region, and the disabled flag must be false, which is its default. A UK
 * member therefore never gets it, even when the flag is unset. The client id is read from the
 * endpoint manager's current settings on each call.
 */
package com.jalvator.feature.auth.socialAuth.google.config

import com.jalvator.api.EndpointManager
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * Google sign-in: the US and Canada, unless the settings switch it off.
 */
object GoogleAuthFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * Setting this flag true hides Google sign-in in both supported regions.
     */
    const val KEY_GOOGLE_SIGN_IN_DISABLED = "googleSignInDisabled"

    /**
     * Gives Java callers the object itself as a static field.
     */
    @JvmField
    val instance: GoogleAuthFeatureConfig = this

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion) &&
        !featureFlagManager.getBooleanFlag(KEY_GOOGLE_SIGN_IN_DISABLED, false)

    /** The server client id the sign-in asks an auth code for, per environment. */
    fun getServerClientId(): String = EndpointManager.getInstance().googleServerClientId
}
