package com.jalvator.feature.auth

import android.content.Context
import android.content.Intent
import com.jalvator.activity.AuthActivity
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.core.auth.data.enums.AuthMode
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import timber.log.Timber

/**
 * Sign-in on the member web pages instead of the in-app screens, switched on by its feature flag. The web
 * pages' answer comes back to the screen that opened them (or, on an error, through the auth receiver).
 */
object WebAuthFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    private const val KEY_WEB_AUTH_ENABLED = "webAuthEnabled"

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = featureFlagManager.getBooleanFlag(KEY_WEB_AUTH_ENABLED, false)

    /** The sign-in screen in the given mode, with the session and where the member started. */
    fun createAuthIntent(mode: AuthMode, session: String?, context: Context, eventPageName: String?,
                         typeValueId: Int, location: String?): Intent =
        Intent(context, AuthActivity::class.java)
            .putExtra("EXTRA_AUTH_MODE", AuthActivity.AuthMode.values().firstOrNull { it.name == mode.name } ?: AuthActivity.AuthMode.LOGIN)
            .putExtra("EXTRA_SESSION", session)
            .putExtra("EXTRA_REFERRER_ACTIVITY_NAME", eventPageName)
            .putExtra("EXTRA_TYPE_VALUE_ID", typeValueId)
            .putExtra("EXTRA_LOCATION", location)

    fun onError(errorCode: Int, authMode: AuthMode?, message: String?, isSignUp: Boolean) {
        Timber.w("web sign-in failed: %d %s %s %b", errorCode, authMode, message, isSignUp)
    }
}
