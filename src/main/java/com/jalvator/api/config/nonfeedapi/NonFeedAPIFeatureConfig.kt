/*
 * Builds the Retrofit client for the non-feed API, a feature supported only in the US region. Its
 * base URL comes from the FeatureConfig lookup, which receives NonFeedAPIUrlUSRegistry whichever
 * region asks. createNonFeedApi joins that URL with the hybrid OkHttpClient shared through
 * JalvatorUpdatedApis.
 */
package com.jalvator.api.config.nonfeedapi

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.region.RegionManager
import com.valvilio.corebase.network.api.nonfeedapi.RakutenNonFeedApi
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

import okhttp3.OkHttpClient

object NonFeedAPIFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {
    /**
     * This is a getter rather than a stored value, so each createNonFeedApi call uses the
     * environment current at that moment.
     */
    private val nonFeedApiBaseUrl: String

        get() = getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL)

    /**
     * The region argument is ignored, and every region gets the US registry.
     */
    override fun createNewFeatureBaseUrlRegistry(region: Region): NonFeedAPIUrlUSRegistry = NonFeedAPIUrlUSRegistry

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = listOf(USRegion).contains(region)

    /**
     * The hybrid client is shared through JalvatorUpdatedApis. The first caller creates it and
     * stores it, and later callers reuse it.
     */
    private fun getOrCreateHybridOkHttpClient(): OkHttpClient {
        return JalvatorUpdatedApis.hybridOkHttpClient ?:
            JalvatorUpdatedApis.createOkHttpClient(
                JalvatorUpdatedApis.ApiType.HYBRID, false, false, false, true, false
            ).also { JalvatorUpdatedApis.hybridOkHttpClient = it }
    }

    /**
     * Each call builds a new Retrofit instance and API proxy; only the OkHttpClient is reused.
     */
    fun createNonFeedApi(): RakutenNonFeedApi {
        return JalvatorUpdatedApis.getRetrofitBuilder(nonFeedApiBaseUrl)
            .client(getOrCreateHybridOkHttpClient())
            .build()
            .create(RakutenNonFeedApi::class.java)
    }
}
