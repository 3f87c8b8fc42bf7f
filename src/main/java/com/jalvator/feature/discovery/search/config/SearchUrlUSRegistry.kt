/*
 * Gives the search service's base URL for each US environment; the search config hands this
 * registry out only when the region is USRegion, and other regions get none.
 */
package com.jalvator.feature.discovery.search.config

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * The search service hosts of the US.
 */
object SearchUrlUSRegistry : FeatureBaseUrlRegistry() {

    private const val PRODUCTION_SEARCH_URL = "https://search.services.example"

    override fun getProductionBaseUrl(): String = PRODUCTION_SEARCH_URL

    /**
     * Staging and QA share one host, and Production reuses the constant so it always matches
     * getProductionBaseUrl.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> = mapOf(
        USEnvironments.Production to PRODUCTION_SEARCH_URL,
        USEnvironments.Preview to "https://search.prod.internal.example",
        USEnvironments.Staging to "https://qa-search.services.example",
        USEnvironments.QA to "https://qa-search.services.example",
        USEnvironments.RC1 to "https://rc1-new-search.services.example",
    )
}
