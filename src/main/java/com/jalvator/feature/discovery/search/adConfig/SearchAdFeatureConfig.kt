package com.jalvator.feature.discovery.search.adConfig

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion

/**
 * Sponsored stores in the US search results, and the calls that report their impressions and
 * clicks.
 */
object SearchAdFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    private var eventTrackerApi: SearchAdEventTrackerApi? = null

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    /** The service the tracking URLs are called with; they are whole URLs, so any base does. */
    @Synchronized
    fun eventTrackerApi(): SearchAdEventTrackerApi =
        eventTrackerApi ?: JalvatorUpdatedApis.getRetrofitBuilder(getFeatureBaseUrl(BaseUrlTag.CORE_RAKUTEN_BASE_URL) + "/", false)
            .build()
            .create(SearchAdEventTrackerApi::class.java)
            .also { eventTrackerApi = it }

    override fun clearCache() {
        super.clearCache()
        synchronized(this) { eventTrackerApi = null }
    }
}
