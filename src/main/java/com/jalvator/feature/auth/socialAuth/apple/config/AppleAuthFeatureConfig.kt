/*
 * Decides whether Apple sign-in is offered and builds the address of its page. Support needs the
 * region to be the US, Canada or the UK, and the disabled flag must not be true. The URL registry
 * is chosen per region and seeded with that region's core site URL, and getAuthUrl appends the
 * auth path to the new-feature base URL.
 */
package com.jalvator.feature.auth.socialAuth.apple.config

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

/**
 * Sign in with Apple, a web flow on the region's site: every region, unless the settings switch
 * it off.
 */
object AppleAuthFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * The flag defaults to false, so Apple sign-in stays on in those three regions unless the flag
     * is set true.
     */
    const val KEY_APPLE_SIGN_IN_DISABLED = "appleSignInDisabled.Android"
    private const val AUTH_PATH = "/auth/apple"

    @JvmField
    val instance: AppleAuthFeatureConfig = this

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion) &&
        !featureFlagManager.getBooleanFlag(KEY_APPLE_SIGN_IN_DISABLED, false)

    /**
     * Any region other than Canada and the UK, the US included, falls through to the US registry.
     */
    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        val siteUrl = region.regionConfig.getCoreBaseUrl(null)
        return when (region) {
            CARegion -> AppleUrlCARegistry(siteUrl)
            UKRegion -> AppleUrlUKRegistry(siteUrl)
            else -> AppleUrlUSRegistry(siteUrl)
        }
    }

    /** The page the sign-in web view opens. */
    fun getAuthUrl(): String = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL) + AUTH_PATH
}
