/*
 * Maps each US environment to the feed API host that NonFeedAPIFeatureConfig uses as its base URL.
 * Production and Preview share the production host, so a Preview build talks to the same backend
 * as Production. RC3 is served by the dev host and LT1 by the lt host.
 * getDefaultDevelopmentBaseUrl points at the general QA host, not at QA1 or QA2.
 */
package com.jalvator.api.config.nonfeedapi

import com.valvilio.corebase.region.environment.Environment
import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * For [com.valvilio.corebase.region.model.USRegion]
 */
object NonFeedAPIUrlUSRegistry : FeatureBaseUrlRegistry() {

    /**
     * Used for the RC3 environment.
     */
    private const val DEV_RAKUTEN_FEED_API_URL = "https://feedapi-dev.nonprod.backend.example"

    /**
     * Used for the LT1 environment.
     */
    private const val LT_RAKUTEN_FEED_API_URL = "https://feedapi-lt.nonprod.backend.example"

    /**
     * Production URL.
     */
    private const val PRODUCTION_RAKUTEN_FEED_API_URL =
        "https://feedapi.prod.backend.example"

    /**
     * For QA setup of QA1 environment
     */
    private const val QA1_RAKUTEN_FEED_API_URL = "https://feedapi-qa1.nonprod.backend.example"

    /**
     * For QA setup of QA2 environment
     */
    private const val QA2_RAKUTEN_FEED_API_URL = "https://feedapi-qa2.nonprod.backend.example"

    /**
     * For Non-Prod environments.
     */
    private const val QA_RAKUTEN_FEED_API_URL = "https://feedapi-qa.nonprod.backend.example"

    /**
     * For Non-Prod Staging environments.
     */
    private const val STAGING_RAKUTEN_FEED_API_URL = "https://feedapi-stg.nonprod.backend.example"

    /**
     * The map has eight entries over seven URLs, because Preview repeats the production URL. For
     * example, USEnvironments.QA2 resolves to the qa2 nonprod host.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<Environment, String> {
        return mapOf(
            USEnvironments.Production to PRODUCTION_RAKUTEN_FEED_API_URL,
            USEnvironments.Preview to PRODUCTION_RAKUTEN_FEED_API_URL,
            USEnvironments.Staging to STAGING_RAKUTEN_FEED_API_URL,
            USEnvironments.QA to QA_RAKUTEN_FEED_API_URL,
            USEnvironments.QA1 to QA1_RAKUTEN_FEED_API_URL,
            USEnvironments.QA2 to QA2_RAKUTEN_FEED_API_URL,
            USEnvironments.LT1 to LT_RAKUTEN_FEED_API_URL,
            USEnvironments.RC3 to DEV_RAKUTEN_FEED_API_URL,
        )
    }

    /**
     * Returns the shared QA host rather than one of the numbered QA environments.
     */
    fun getDefaultDevelopmentBaseUrl(): String = QA_RAKUTEN_FEED_API_URL

    /**
     * This is the same host as the Production and Preview entries in the map above.
     */
    override fun getProductionBaseUrl(): String = PRODUCTION_RAKUTEN_FEED_API_URL
}
