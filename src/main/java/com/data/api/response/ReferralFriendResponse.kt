/*
 * Gson model of one referred friend, as listed in a referral status response.
 */
package com.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Both dates decode as Long, and any omitted key stays null.
 */
data class ReferralFriendResponse(

    @SerializedName("deliveryAddress")
    val deliveryAddress: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("state")
    val state: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("signUpDate")
    val signUpDate: Long?,

    @SerializedName("qualificationDate")
    val qualificationDate: Long?

)
