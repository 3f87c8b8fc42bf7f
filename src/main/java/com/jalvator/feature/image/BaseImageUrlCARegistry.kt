/*
 * Image base URLs for Canada by environment; the constructor is private, so the one shared
 * instance is reached only through instance.
 */
package com.jalvator.feature.image

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * The image hosts of the CA region.
 */
class BaseImageUrlCARegistry private constructor() : FeatureBaseUrlRegistry() {

    override fun getProductionBaseUrl(): String = "https://static.shop-ca.example"

    /**
     * Preview uses the rc1 host and QA and QA1 share one host; environments not listed have no
     * entry.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> = mapOf(
        USEnvironments.Production to "https://static.shop-ca.example",
        USEnvironments.Preview to "https://rc1-static.shop-ca.example",
        USEnvironments.QA to "https://qa1-static.shop-ca.example",
        USEnvironments.QA1 to "https://qa1-static.shop-ca.example",
    )

    companion object {
        @JvmStatic
        val instance = BaseImageUrlCARegistry()
    }
}
