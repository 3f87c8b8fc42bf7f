/*
 * Registers US base URLs. Production always resolves to a fixed constant, both in the environment
 * map and directly. Development falls back to the URL given to the constructor.
 */
package com.jalvator.network.config.secureApi

import com.valvilio.corebase.region.environment.Environment
import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

data class SecureApiUrlUSRegistry(private val rakutenBaseUrl: String) : FeatureBaseUrlRegistry() {
    companion object {
        private const val US_PRODUCTION_SECURE_API_BASE_URL = "https://mobile.service.example"
    }

    override fun getAllEnvironmentsBaseUrls(): Map<Environment, String> {
        // Only the US production environment has an entry, so other environments are absent from
        // the map.
        return mapOf(
            USEnvironments.Production to US_PRODUCTION_SECURE_API_BASE_URL,
        )
    }


    override fun getProductionBaseUrl(): String {
        return US_PRODUCTION_SECURE_API_BASE_URL
    }

    fun getDefaultDevelopmentBaseUrl(): String {
        return rakutenBaseUrl
    }
}
