/*
 * Feature-flag object value that Gson fills with separate store and coupon results-feed switches
 * plus experiment fields; all four are nullable, so an absent key gives null rather than false.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

class SearchResultsFeedSettings(
    @SerializedName("storeResultsFeedEnabled")
    val storeResultsFeedEnabled: Boolean?,
    @SerializedName("couponResultsFeedEnabled")
    val couponResultsFeedEnabled: Boolean?,
    @SerializedName("experimentEnabled")
    val experimentEnabled: Boolean?,
    @SerializedName("experimentKey")
    val experimentKey: String?
) : FeatureFlagObjectValue
