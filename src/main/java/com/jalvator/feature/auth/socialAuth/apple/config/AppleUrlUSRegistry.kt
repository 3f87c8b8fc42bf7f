/*
 * Uses the one constructor base URL for production and for the Preview and LT1 environments; no
 * other environment gets an entry.
 */
package com.jalvator.feature.auth.socialAuth.apple.config

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

class AppleUrlUSRegistry(private val baseUrl: String) : FeatureBaseUrlRegistry() {
    override fun getProductionBaseUrl(): String = baseUrl

    override fun getAllEnvironmentsBaseUrls() = mapOf(
        USEnvironments.Preview   to baseUrl,
        USEnvironments.LT1   to baseUrl,
    )
}
