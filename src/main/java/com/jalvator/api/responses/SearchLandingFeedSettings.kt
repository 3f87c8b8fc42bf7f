/*
 * Feature-flag object value that Gson fills for the search landing feed; every field is nullable,
 * so callers must treat an absent key as null.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

class SearchLandingFeedSettings(
    @SerializedName("experimentEnabled")
    val experimentEnabled: Boolean?,
    @SerializedName("experimentKey")
    val experimentKey: String?,
    @SerializedName("globalEnabled")
    val globalEnabled: Boolean?
) : FeatureFlagObjectValue
