/*
 * Carries search feed flag settings read from JSON through Gson, exposed as a feature flag object
 * value.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

/**
 * Every field is nullable, so a key missing from the JSON is left null rather than given a
 * default.
 */
class SearchFeedSettings(
    @SerializedName("experimentEnabled")
    val experimentEnabled: Boolean?,
    @SerializedName("experimentKey")
    val experimentKey: String?,
    @SerializedName("globalEnabled")
    val globalEnabled: Boolean?
) : FeatureFlagObjectValue
