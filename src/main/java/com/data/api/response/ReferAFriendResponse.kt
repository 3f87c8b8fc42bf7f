/*
 * Gson model of the referral page settings, where each property is read from a differently named
 * JSON key.
 */
package com.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves any key missing from the JSON as null, so consumers must check every field,
 * including bonusAmount, which arrives as text.
 */
data class ReferAFriendResponse(

    @SerializedName("referPageTitle")
    val pageTitle: String?,

    @SerializedName("referPageMessage")
    val pageMessage: String?,

    @SerializedName("referBonusAmount")
    val bonusAmount: String?,

    @SerializedName("referStoreDetailTitle")
    val storeDetailTitle: String?,

    @SerializedName("referStoreDetailMessage")
    val storeDetailMessage: String?,

    @SerializedName("referImagePhone2x")
    val imagePhone2x: String?,

    @SerializedName("referImageTablet2x")
    val imageTablet2x: String?,

    @SerializedName("referPageImage3x")
    val pageImage3x: String?,

    @SerializedName("referPageDescription")
    val pageDescription: String?,

    @SerializedName("referTermsAndConditions")
    val termsAndConditions: String?

)
