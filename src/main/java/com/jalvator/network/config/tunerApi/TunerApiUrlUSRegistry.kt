/*
 * Maps each US environment to its tuner API host; production is one constant, shared by the
 * production lookup and the environment map.
 */
package com.jalvator.network.config.tunerApi

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

/**
 * The tuner API hosts of the US.
 */
object TunerApiUrlUSRegistry : FeatureBaseUrlRegistry() {

    private const val PRODUCTION_TUNER_API_URL = "https://apituner.services.example"

    override fun getProductionBaseUrl(): String = PRODUCTION_TUNER_API_URL

    /**
     * Only these four environments have a host in this map.
     */
    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> = mapOf(
        USEnvironments.Production to PRODUCTION_TUNER_API_URL,
        USEnvironments.Preview to "https://preview-apituner.services.example",
        USEnvironments.Staging to "https://staging-apituner.services.example",
        USEnvironments.RC1 to "https://rc1-apituner.services.example",
    )
}
