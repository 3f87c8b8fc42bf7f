/*
 * Supplies the geo service's production base URL and an empty map of per-environment URLs.
 */
package com.jalvator.feature.geofence

import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

object GeofenceUrlUSRegistry : FeatureBaseUrlRegistry() {

    override fun getProductionBaseUrl(): String = "https://geo.example"

    override fun getAllEnvironmentsBaseUrls(): Map<*, *> = emptyMap<Any, Any>()
}
