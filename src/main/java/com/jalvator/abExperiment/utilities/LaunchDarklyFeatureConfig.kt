/*
 * Configures the feature's regions and URL registry and builds the Retrofit API used to reach it.
 * A shared instance is wired to the region, experiment-service and feature-flag managers. The api
 * property asks that instance for the current base URL and rebuilds the client only when the URL
 * differs from the one it was last built for. Only the US and UK regions are supported, and every
 * region gets the same URL registry. getSecureKey reads the region config before returning the key
 * from SecureUtils.decode.
 */
package com.jalvator.abExperiment.utilities

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.abExperiment.network.LaunchDarklyApi
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.SecureUtils

/**
 * Passes the three bridges unchanged to FeatureConfig.
 */
class LaunchDarklyFeatureConfig(
    regionManagerBridge: RegionManagerBridge,
    experimentServiceManagerBridge: ExperimentServiceManagerBridge,
    featureFlagManagerBridge: FeatureFlagManagerBridge
) : FeatureConfig(
    regionManagerBridge,
    experimentServiceManagerBridge,
    featureFlagManagerBridge
) {

    companion object {

        /**
         * Singleton wired to the app-wide managers; the api getter reads its base URL.
         */
        val instance = LaunchDarklyFeatureConfig(
            RegionManager,
            ExperimentServiceManager,
            FeatureFlagManager
        )

        /**
         * Base URL the cached API was built for, compared on each access to decide whether to
         * rebuild.
         */
        private var apiBaseUrl: String? = null

        /**
         * Cached API, null until api is first read.
         */
        private var builtApi: LaunchDarklyApi? = null

        /**
         * Built for the feature's base URL on first use, and built again when the environment (or
         * a custom endpoint) gives another one.
         */
        val api: LaunchDarklyApi
            /**
             * Synchronized on the companion object, so apiBaseUrl and builtApi are read and
             * replaced together.
             */
            @Synchronized get() {
            val baseUrl = instance.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL)
            // If the URL is the same as at the last build, for example the production URL read
            // twice, the cached instance is returned without building again.
            if (builtApi != null && baseUrl == apiBaseUrl) return builtApi!!
            val builder = JalvatorUpdatedApis.getRetrofitBuilder(baseUrl)
            // The hybrid client is created once and shared
            if (JalvatorUpdatedApis.hybridOkHttpClient == null) {
                JalvatorUpdatedApis.hybridOkHttpClient = JalvatorUpdatedApis.createOkHttpClient(
                    JalvatorUpdatedApis.ApiType.HYBRID,
                    false,
                    false,
                    false,
                    true,
                    false
                )
            }
            // The URL is stored with the new API so that the next call compares against the URL
            // this API actually uses.
            apiBaseUrl = baseUrl
            builtApi = builder
                .client(JalvatorUpdatedApis.hybridOkHttpClient)
                .build()
                .create(LaunchDarklyApi::class.java)
            return builtApi!!
        }
    }

    /**
     * The region is ignored: every region gets the same singleton registry.
     */
    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        return LaunchDarklyUrlRegistry.instance
    }

    /**
     * The result depends only on region: true for USRegion or UKRegion and false for any other.
     */
    override fun isFeatureSupportedBy(region: Region, experimentServiceManager: ExperimentServiceManagerBridge, featureFlagManager: FeatureFlagManagerBridge): Boolean {
        return listOf(USRegion, UKRegion).contains(region)
    }

    /**
     * The key is the same for every region; only the region config read comes before it.
     */
    fun getSecureKey(): String {
        // Requires the region's config to be present
        region.regionConfig
        return SecureUtils.decode("qr7oq5ro-0q1r-4s35-914o-775pqnn501oq")
    }
}
