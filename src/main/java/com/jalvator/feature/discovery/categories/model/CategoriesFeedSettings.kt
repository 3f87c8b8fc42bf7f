/*
 * Wraps the categories feed feature flag payload and exposes only its radiantEnabled boolean
 * through a getter.
 */
package com.jalvator.feature.discovery.categories.model

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

class CategoriesFeedSettings(@SerializedName("radiantEnabled") private val radiantEnabled: Boolean) : FeatureFlagObjectValue {

    fun getRadiantEnabled() = radiantEnabled
}
