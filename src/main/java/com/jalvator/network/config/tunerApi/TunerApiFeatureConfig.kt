/*
 * Picks the tuner API's base URL by region and builds Retrofit services for it, caching one legacy
 * and one FEC service, each beside the URL it was built for. Each getter reads the feature base
 * URL, reuses its cached service while that URL still matches, and otherwise builds and stores a
 * new one. The getters and clearCache all lock on this object.
 */
package com.jalvator.network.config.tunerApi

import com.jalvator.api.JalvatorTunerApi
import com.jalvator.api.JalvatorTunerApiFEC
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.network.config.secureApi.SecureApiUrlRegistry
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * The catalogue API (stores, campaigns, categories, settings). Canada reads it from the FEC API of
 * its own site, the tuner API proper; the US, the legacy tenant, from the legacy tuner hosts
 * (/apituner). Services are built for the base URL of the current region and environment.
 */
object TunerApiFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    /**
     * As a JvmField, Java code reaches the object through TunerApiFeatureConfig.instance.
     */
    @JvmField
    val instance: TunerApiFeatureConfig = this

    private var legacyApi: JalvatorTunerApi? = null
    private var legacyApiBaseUrl: String? = null
    private var fecApi: JalvatorTunerApiFEC? = null
    private var fecApiBaseUrl: String? = null

    /** The tuner (FEC) API: Canada. */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == CARegion

    /**
     * The US uses the fixed hosts of TunerApiUrlUSRegistry; every other region, Canada included,
     * builds its registry from the region's core base URL for the current environment.
     */
    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry =
        if (region == USRegion) {
            TunerApiUrlUSRegistry
        } else {
            SecureApiUrlRegistry(region.regionConfig.getCoreBaseUrl(regionManager.currentEnvironment()))
        }

    /**
     * Both switches run the same check, which is true only when the current region is Canada.
     */
    fun isTunerApiEnabled(): Boolean = isFeatureSupported()

    fun isFecEnabled(): Boolean = isFeatureSupported()

    @Synchronized
    fun getFecApi(): JalvatorTunerApiFEC {
        val baseUrl = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL)
        // A cached service is reused only while the URL is unchanged; after a region or
        // environment switch the new URL fails this check, takeIf yields null, and a service for
        // the new URL is built and stored.
        fecApi?.takeIf { baseUrl == fecApiBaseUrl }?.let { return it }
        return JalvatorUpdatedApis.getRetrofitBuilder(baseUrl, false).build()
            .create(JalvatorTunerApiFEC::class.java)
            .also {
                fecApi = it
                fecApiBaseUrl = baseUrl
            }
    }

    /**
     * Both names return the same FEC service that getFecApi returns.
     */
    fun getTunerApi(): JalvatorTunerApiFEC = getFecApi()

    fun getTunerApiService(): JalvatorTunerApiFEC = getFecApi()

    @Synchronized
    fun getLegacyApi(): JalvatorTunerApi {
        val baseUrl = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL)
        // This follows the same reuse rule as getFecApi but keeps its own cache fields, so
        // rebuilding one service leaves the other cached.
        legacyApi?.takeIf { baseUrl == legacyApiBaseUrl }?.let { return it }
        return JalvatorUpdatedApis.getRetrofitBuilder(baseUrl, false).build()
            .create(JalvatorTunerApi::class.java)
            .also {
                legacyApi = it
                legacyApiBaseUrl = baseUrl
            }
    }

    fun getLegacyApiService(): JalvatorTunerApi = getLegacyApi()

    override fun clearCache() {
        super.clearCache()
        // The stored base URLs stay, but a null service fails the reuse check, so the next getter
        // call builds a new service.
        synchronized(this) {
            legacyApi = null
            fecApi = null
        }
    }
}
