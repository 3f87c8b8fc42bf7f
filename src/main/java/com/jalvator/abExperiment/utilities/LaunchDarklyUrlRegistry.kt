/*
 * Supplies the feature's base URLs through one shared registry whose constructor is private.
 * Production and Preview both map to the production URL, so switching between those environments
 * leaves the endpoint unchanged.
 */
package com.jalvator.abExperiment.utilities

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

class LaunchDarklyUrlRegistry private constructor() : FeatureBaseUrlRegistry() {

    companion object {
        @JvmStatic
        val instance = LaunchDarklyUrlRegistry()
    }

    /**
     * The map has two entries, both built from getProductionBaseUrl.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> {
            return mapOf(
                Pair(USEnvironments.Production, getProductionBaseUrl()),
                Pair(USEnvironments.Preview, getProductionBaseUrl())
            )
        }

    /**
     * This is the only place the URL is set, so changing it changes both environments.
     */
    override fun getProductionBaseUrl(): String = "https://api.vendor.example"
}
