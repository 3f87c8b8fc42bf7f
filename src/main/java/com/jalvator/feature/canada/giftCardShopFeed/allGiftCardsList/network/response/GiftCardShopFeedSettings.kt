/*
 * Holds a feature flag object, deserialized through Gson names, that says whether the Canada gift
 * card shop feed is on and lists optional member GUIDs.
 */
package com.jalvator.feature.canada.giftCardShopFeed.allGiftCardsList.network.response

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

data class GiftCardShopFeedSettings(
    @SerializedName("giftCardShopCanadaFeedEnabled") private val giftCardShopCanadaFeedEnabled: Boolean,
    @SerializedName("memberGUIDs") private val memberGUIDs: List<String>?,
) : FeatureFlagObjectValue {

    fun getGiftCardShopCanadaFeedEnabled() = giftCardShopCanadaFeedEnabled
    /**
     * Null when the flag payload has no memberGUIDs entry.
     */
    fun getMemberGUIDs() = memberGUIDs
}
