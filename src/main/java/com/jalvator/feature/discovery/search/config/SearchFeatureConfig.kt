package com.jalvator.feature.discovery.search.config

import com.jalvator.api.JalvatorSearchApi
import com.jalvator.api.JalvatorSearchApiFEC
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
 * Search. Every region searches stores; the US also has the search service (products, similar
 * stores, the search feeds). Canada searches through the FEC API of its own site.
 */
object SearchFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    const val KEY_SEARCH_LANDING_FEED_SETTINGS = "searchLandingFeedSettings"
    private const val AUTOCOMPLETE_PATH = "search/autocomplete"

    @JvmField
    val instance: SearchFeatureConfig = this

    /** The region id store ids and names are qualified with in analytics. */
    val CURRENT_REGION_ID: String?
        get() = region.id

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry? =
        if (region == USRegion) SearchUrlUSRegistry else null

    fun isSearchServiceEnabled(): Boolean = region == USRegion

    /** The search landing feed: the search service's, when the settings switch it on. */
    fun isSearchLandingFeedEnabled(): Boolean =
        isSearchServiceEnabled() && featureFlagManager.getFlagValue(KEY_SEARCH_LANDING_FEED_SETTINGS) != null

    fun getStoreRegion(): String? = CURRENT_REGION_ID

    fun getAutocompletePath(): String = AUTOCOMPLETE_PATH

    /** Headers every search request carries besides the per-query ones: the member's region. */
    fun getExtraHeaders(): Map<String, String> = mapOf("x-region" to region.regionCode)

    fun getSearchService(): JalvatorSearchApi =
        JalvatorUpdatedApis.getRetrofitBuilder(getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL), false)
            .build().create(JalvatorSearchApi::class.java)

    fun getDefaultService(): JalvatorSearchApiFEC =
        JalvatorUpdatedApis.getRetrofitBuilder(getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL), false)
            .build().create(JalvatorSearchApiFEC::class.java)
}
