/*
 * Supplies the US base URLs of the in-store service. getProductionBaseUrl gives the production
 * host, and the environment map gives the production and QA hosts.
 */
package com.jalvator.feature.vertical.inStore.config

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * The card-linked offer service hosts of the US.
 */
object InStoreUrlUSRegistry : FeatureBaseUrlRegistry() {

    private const val PRODUCTION_IN_STORE_URL = "https://instore.services.example"

    override fun getProductionBaseUrl(): String = PRODUCTION_IN_STORE_URL

    /**
     * Production reuses the constant, so both methods agree on the production host.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> = mapOf(
        USEnvironments.Production to PRODUCTION_IN_STORE_URL,
        USEnvironments.QA to "https://qa-instore.services.example",
    )
}
