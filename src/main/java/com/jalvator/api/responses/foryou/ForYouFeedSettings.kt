/*
 * Holds a feature-flag object value for the for-you feed, read from JSON by Gson: global and
 * experiment switches plus per-user enable and disable ID lists, any of which may be null.
 */
package com.jalvator.api.responses.foryou

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

class ForYouFeedSettings(
    @SerializedName("globalEnabled") val globalEnabled: Boolean?,
    @SerializedName("experimentKey") val experimentKey: String?,
    @SerializedName("enabledWithExperiment") val enabledWithExperiment: Boolean?,
    @SerializedName("disabledUserIDs") val disabledUserIDs: List<String>? = emptyList(),
    @SerializedName("enabledUserIDs") val enabledUserIDs: List<String>?
): FeatureFlagObjectValue
