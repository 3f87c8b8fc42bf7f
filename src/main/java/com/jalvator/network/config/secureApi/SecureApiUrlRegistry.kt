/*
 * Serves the one URL given to the constructor as both the production and the default development
 * base URL of a feature registry.
 */
package com.jalvator.network.config.secureApi

import com.valvilio.corebase.region.environment.Environment
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

data class SecureApiUrlRegistry(private val rakutenBaseUrl: String) : FeatureBaseUrlRegistry() {
    override fun getAllEnvironmentsBaseUrls(): Map<Environment, String> {
        // Empty, so no environment has a URL mapped to it here.
        return mapOf()
    }

    override fun getProductionBaseUrl(): String {
        return rakutenBaseUrl
    }

    fun getDefaultDevelopmentBaseUrl(): String {
        return rakutenBaseUrl
    }
}
