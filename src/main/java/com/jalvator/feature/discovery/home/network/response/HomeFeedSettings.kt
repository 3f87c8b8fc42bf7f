/*
 * Carries the home feed feature flag payload: separate booleans for the Canada home feed and the
 * Canada scene feed, plus a member GUID list that is null when absent.
 */
package com.jalvator.feature.discovery.home.network.response

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

data class HomeFeedSettings(
    @SerializedName("homeFeedCanadaEnabled") private val homeFeedCanadaEnabled: Boolean,
    @SerializedName("sceneFeedCanadaEnabled") private val sceneFeedCanadaEnabled: Boolean,
    @SerializedName("memberGUIDs") private val memberGUIDs: List<String>?
) : FeatureFlagObjectValue {

    fun getHomeFeedCanadaEnabled() = homeFeedCanadaEnabled
    fun getSceneFeedCanadaEnabled() = sceneFeedCanadaEnabled
    fun getMemberGUIDs() = memberGUIDs
}
