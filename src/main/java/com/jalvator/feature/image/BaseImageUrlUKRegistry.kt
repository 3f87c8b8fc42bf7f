/*
 * Image base URLs for the UK, reached through the single instance because the constructor is
 * private.
 */
package com.jalvator.feature.image

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * The image hosts of the UK region.
 */
class BaseImageUrlUKRegistry private constructor() : FeatureBaseUrlRegistry() {

    override fun getProductionBaseUrl(): String = "https://static.shop-uk.example"

    /**
     * Only Production has a host; any other environment finds no entry.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> = mapOf(
        USEnvironments.Production to "https://static.shop-uk.example",
    )

    companion object {
        @JvmStatic
        val instance = BaseImageUrlUKRegistry()
    }
}
