/*
 * Configures the native in-store feature. It is supported only in the US region, supplies its own
 * navigation helper and URL registry, and builds a Retrofit card-link offer API from the feature's
 * new base URL on first use. That API sits in a companion field shared by every instance, so
 * clearCache must run before a changed base URL reaches it. The enabled checks add feature flags
 * on top of region support.
 */
package com.jalvator.feature.vertical.inStore.config

import com.jalvator.feature.vertical.inStore.network.RakutenCardLinkOfferApi
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.featuresSupport.navigation.NavigationFeatureHelper
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

class InStoreNativeFeatureConfig(
    featureFlagManager: FeatureFlagManager
) : InStoreBaseFeatureConfig(featureFlagManager) {

    override fun createNewNavigationFeatureHelper(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): NavigationFeatureHelper {
        return InStoreNativeNavigationFeatureHelper(
            region,
            experimentServiceManager,
            featureFlagManager
        )
    }

    override fun clearCache() {
        super.clearCache()
        // Dropping the shared API makes the next getLinkOfferApi call rebuild it against the
        // current base URL.
        cardLinkOfferApi = null
    }

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        // The same registry object is returned whatever region is passed in.
        return InStoreUrlUSRegistry
    }

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // Any region other than USRegion makes the feature unsupported, which also turns both
        // enabled checks below false.
        return region is USRegion
    }

    // Creates the API on first use and keeps it until the cache is cleared
    fun getLinkOfferApi(): RakutenCardLinkOfferApi {
        if (cardLinkOfferApi == null) {
            cardLinkOfferApi = JalvatorUpdatedApis.getRetrofitBuilder(
                getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL),
                false
            )
                .build()
                .create(RakutenCardLinkOfferApi::class.java)
        }
        return cardLinkOfferApi as RakutenCardLinkOfferApi
    }

    fun isCardLinkOfferEnabled(): Boolean {
        return isFeatureSupported() && featureFlagManager.isCardLinkOfferFlagEnabled()
    }

    fun isSecureCardLinkOfferEnabled(): Boolean {
        // All three conditions must hold, so secure card-link offers need secure V3 API support in
        // addition to their own flag.
        return isFeatureSupported() && SecureApiFeatureConfig.isSecureV3ApiSupported() && featureFlagManager.isSecureCardLinkOfferFlagEnabled()
    }

    /** In-store cash back shows in the cash back colour of the app's design. */
    fun getCashBackTextColor(): Int = LegacyColorsConfig.getCashBackTextColor()

    companion object {
        @JvmField
        var cardLinkOfferApi: RakutenCardLinkOfferApi? = null

        fun getCashBackTextColor(): Int = instance.getCashBackTextColor()

        @JvmField
        val instance = InStoreNativeFeatureConfig(FeatureFlagManager)
    }
}
