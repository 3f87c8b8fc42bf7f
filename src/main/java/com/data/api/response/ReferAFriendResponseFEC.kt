/*
 * Wrapper whose single field holds the referral settings under mobileReferralDetails.
 */
package com.data.api.response

import com.google.gson.annotations.SerializedName

data class ReferAFriendResponseFEC(

    @SerializedName("mobileReferralDetails")
    val referralDetails: ReferAFriendResponse?

)
