package com.jalvator.network.config.secureApi

import com.jalvator.api.JalvatorSecureV3Api
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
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
 * The secure (member) API. The US and UK speak its V3 form, Canada the V2 form of its own site.
 * Each service is built for the base URL of the current region and environment, and built again
 * when that URL changes.
 */
object SecureApiFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    private var cachedSecureV3Api: JalvatorSecureV3Api? = null
    private var secureV3ApiBaseUrl: String? = null
    private var caSecureV2Api: RakutenCASecureApi? = null
    private var caSecureV2ApiBaseUrl: String? = null

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        val coreBaseUrl = region.regionConfig.getCoreBaseUrl(regionManager.currentEnvironment())
        return if (region == USRegion) SecureApiUrlUSRegistry(coreBaseUrl) else SecureApiUrlRegistry(coreBaseUrl)
    }

    /** The V3 API serves the US and the UK; Canada keeps the V2 API. */
    fun isSecureV3ApiSupported(): Boolean = region in listOf(USRegion, UKRegion)

    /** The V3 service for the current base URL (the property Kotlin callers read). */
    val secureV3Api: JalvatorSecureV3Api
        get() = getSecureV3Api()

    @Synchronized
    @JvmName("createSecureV3Api")
    fun getSecureV3Api(): JalvatorSecureV3Api {
        val baseUrl = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL)
        val api = cachedSecureV3Api
        if (api != null && baseUrl == secureV3ApiBaseUrl) {
            return api
        }
        return JalvatorUpdatedApis.getRetrofitBuilder(baseUrl, true).build()
            .create(JalvatorSecureV3Api::class.java)
            .also {
                cachedSecureV3Api = it
                secureV3ApiBaseUrl = baseUrl
            }
    }

    @Synchronized
    fun getCASecureV2Api(): RakutenCASecureApi {
        val baseUrl = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL)
        val api = caSecureV2Api
        if (api != null && baseUrl == caSecureV2ApiBaseUrl) {
            return api
        }
        return JalvatorUpdatedApis.getRetrofitBuilder(baseUrl, false).build()
            .create(RakutenCASecureApi::class.java)
            .also {
                caSecureV2Api = it
                caSecureV2ApiBaseUrl = baseUrl
            }
    }

    override fun clearCache() {
        super.clearCache()
        synchronized(this) {
            cachedSecureV3Api = null
            caSecureV2Api = null
        }
    }
}
