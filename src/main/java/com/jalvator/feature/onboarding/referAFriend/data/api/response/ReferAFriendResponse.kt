/*
 * Gson model for the referral page's text, image names, share messages per channel and amounts,
 * all held as nullable strings so that a JSON key missing from the reply leaves its property null.
 */
package com.jalvator.feature.onboarding.referAFriend.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key, so renaming a Kotlin property does not change what it
 * reads. referSmsMessage reads referSMSMessage, and referRedeemThresholdAmount reads
 * redeemThresholdAmount. Amounts arrive as text and must be parsed before any arithmetic.
 */
data class ReferAFriendResponse(
    @SerializedName(value = "referPageTitle")
    val referPageTitle: String?,

    @SerializedName(value = "referPageMessage")
    val referPageMessage: String?,

    @SerializedName(value = "referBonusAmount")
    val referBonusAmount: String?,

    @SerializedName(value = "referStoreDetailTitle")
    val referStoreDetailTitle: String?,

    @SerializedName(value = "referStoreDetailMessage")
    val referStoreDetailMessage: String?,

    @SerializedName(value = "referImagePhone2x")
    val referImagePhone2x: String?,

    @SerializedName(value = "referImageTablet2x")
    val referImageTablet2x: String?,

    @SerializedName(value = "referPageImage3x")
    val referPageImage3x: String?,

    @SerializedName(value = "referPageDescription")
    val referPageDescription: String?,

    @SerializedName(value = "referTermsAndConditions")
    val referTermsAndConditions: String?,

    @SerializedName(value = "referSMSMessage")
    val referSmsMessage: String?,

    @SerializedName(value = "referEmailMessage")
    val referEmailMessage: String?,

    @SerializedName(value = "referSocialMessage")
    val referSocialMessage: String?,

    @SerializedName(value = "referCyberMessage")
    val referCyberMessage: String?,

    @SerializedName(value = "redeemThresholdAmount")
    val referRedeemThresholdAmount: String?
)
