/*
 * Gson-mapped settings read as a feature flag object value: an enabled switch and whether feed
 * slugs use store ids.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

class MerchantPageFeedSettings(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("useStoreIdForFeedSlug")
    val useStoreIdForFeedSlug: Boolean
): FeatureFlagObjectValue
