package com.jalvator.feature.auth.socialAuth.facebook.config

import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.jalvator.util.FacebookHelper
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.USRegion

/**
 * Sign-in with the social network (the US and Canada): the SDK's log-in, then the member's profile
 * for the access token, which the sign-in task sends to the server.
 */
object FacebookAuthFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    @JvmField
    val instance: FacebookAuthFeatureConfig = this

    /** Where the SDK keeps the current access token. */
    val accessTokenCompanion: AccessToken.Companion = AccessToken.Companion

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion)

    fun getFacebookFeatureConfig(): FacebookFeatureConfig = FacebookFeatureConfig.instance

    /** Opens the SDK's log-in; its answer comes back through the fragment's result. */
    fun logIn(fragment: Fragment) = FacebookHelper.login(fragment)

    /** Asks for the member's profile with [accessToken]; the answer is posted on the bus. */
    fun onAccessTokenReceived(accessToken: AccessToken?) {
        if (accessToken != null) {
            FacebookHelper.requestProfile(accessToken)
        }
    }

    fun onAccessTokenAvailable(accessToken: AccessToken?) = onAccessTokenReceived(accessToken)
}
