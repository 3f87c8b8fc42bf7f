/*
 * Returns the constructor's base URL as the production URL and gives no per-environment URLs, so
 * only production has an entry.
 */
package com.jalvator.feature.auth.socialAuth.apple.config

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

class AppleUrlUKRegistry(private val baseUrl: String) : FeatureBaseUrlRegistry() {

    override fun getProductionBaseUrl() : String = baseUrl

    override fun getAllEnvironmentsBaseUrls() : Map<USEnvironments, String> = emptyMap()
}
