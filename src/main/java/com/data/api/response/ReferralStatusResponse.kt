/*
 * Referral status body with a total count and the list of referred friends.
 */
package com.data.api.response

import com.google.gson.annotations.SerializedName

data class ReferralStatusResponse(
    @SerializedName("total")
    val total: Int?,
    @SerializedName("friends")
    val friends: List<ReferralFriendResponse>?
)
