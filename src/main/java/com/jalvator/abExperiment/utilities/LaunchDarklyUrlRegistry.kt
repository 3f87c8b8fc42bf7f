package com.jalvator.abExperiment.utilities

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * Private constructor keeps the single shared instance.
 */
class LaunchDarklyUrlRegistry private constructor() : FeatureBaseUrlRegistry() {

    companion object {
        @JvmStatic
        val instance = LaunchDarklyUrlRegistry()
    }

    /**
     * Preview points at the production URL too, and other environments have no entry.
     */
    override val allEnvironmentsBaseUrls: Map<USEnvironments, String>
        get() {
            return mapOf(
                Pair(USEnvironments.Production, productionBaseUrl),
                Pair(USEnvironments.Preview, productionBaseUrl)
            )
        }

    override val productionBaseUrl: String
        get() = "https://api.vendor.example"
}
