/*
 * Image base URLs for the US by environment, one shared instance behind a private constructor.
 */
package com.jalvator.feature.image

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * The image hosts of the US region.
 */
class BaseImageUrlUSRegistry private constructor() : FeatureBaseUrlRegistry() {

    override fun getProductionBaseUrl(): String = "https://static.shop.example"

    /**
     * Preview uses the production host, and QA, QA1 and RC1 share one test host; Staging has no
     * entry.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> = mapOf(
        USEnvironments.Production to "https://static.shop.example",
        USEnvironments.Preview to "https://static.shop.example",
        USEnvironments.QA to "https://qa1-new-static.shop.example",
        USEnvironments.QA1 to "https://qa1-new-static.shop.example",
        USEnvironments.RC1 to "https://qa1-new-static.shop.example",
    )

    companion object {
        @JvmStatic
        val instance = BaseImageUrlUSRegistry()
    }
}
