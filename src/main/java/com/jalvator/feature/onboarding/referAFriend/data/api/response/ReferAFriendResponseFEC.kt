/*
 * Outer Gson envelope for the settings reply, carrying the referral details under a single JSON
 * key.
 */
package com.jalvator.feature.onboarding.referAFriend.data.api.response

import com.google.gson.annotations.SerializedName

data class ReferAFriendResponseFEC(
    @SerializedName(value = "mobileReferralDetails")
    val mobileReferralDetails: ReferAFriendResponse
)
