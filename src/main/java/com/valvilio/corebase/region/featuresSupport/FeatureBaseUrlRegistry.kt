package com.valvilio.corebase.region.featuresSupport

import com.valvilio.corebase.region.environment.Environment

/**
 * The base URLs of one feature's service in one region: production, and one per environment that
 * has its own host.
 */
abstract class FeatureBaseUrlRegistry {

    abstract fun getProductionBaseUrl(): String

    /** Environment to base URL; an environment without an entry uses production. */
    abstract fun getAllEnvironmentsBaseUrls(): Map<*, *>

    fun getBaseUrl(environment: Environment): String =
        getAllEnvironmentsBaseUrls().entries.firstOrNull { it.key == environment }?.value as? String
            ?: getProductionBaseUrl()
}
