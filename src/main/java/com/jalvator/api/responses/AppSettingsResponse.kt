/*
 * Holds the remotely configured app settings that Gson fills from JSON: feature flags that default
 * to false, optional lists, sets and nested settings that default to null, and time-limited
 * sign-up bonus promotions. Callers read most properties directly, but use
 * isPaymentSettingsFeatureEnabled for the inverted payment flag and BonusPromotion.isActive for
 * the time check.
 */
package com.jalvator.api.responses

import com.jalvator.api.model.MerchantSetting
import com.google.gson.annotations.SerializedName

/**
 * Endpoint response holding the remotely configured app settings.
 * **/
open class AppSettingsResponse {
    @SerializedName("appleSignInDisabled")
    val isAppleSignInDisabled: Boolean = false

    @SerializedName("autofillEnabled")
    val isAutofillEnabled: Boolean = false

    @SerializedName("autofillCaptureEnabled")
    val isAutofillCaptureEnabled: Boolean = false

    @SerializedName("autofillFillEnabled")
    val isAutofillFillEnabled: Boolean = false

    @SerializedName("dynamicRenderingEnabled")
    val isDynamicRenderingEnabled: Boolean = false

    @SerializedName("customMerchantSettings")
    val merchantSettings: List<MerchantSetting>? = null

    @SerializedName("versionControlState")
    val versionControlState: String? = null

    @SerializedName("dynamicRenderingSettings")
    val dynamicRenderingSettings: DynamicRenderingSettings? = null

    /**
     * Kept as a set, so a name listed more than once counts only once.
     */
    @SerializedName("appboyCustomEventsDisabled")
    val disabledAppboyEvents: Set<String>? = null

    /**
     * Private, so callers reach it only through isPaymentSettingsFeatureEnabled.
     */
    @SerializedName("paymentSettingsFeatureDisabled")
    private val paymentSettingsFeatureDisabled: Boolean? = null

    /**
     * Treats a missing flag as enabled: null or false gives true, and only an explicit true gives
     * false.
     */
    fun isPaymentSettingsFeatureEnabled(): Boolean {
        return paymentSettingsFeatureDisabled == null || paymentSettingsFeatureDisabled == false
    }

    @SerializedName("autoUpdateDesignToken")
    val autoUpdateDesignToken: Boolean? = null

    @SerializedName("designTokenVersion")
    val designTokenVersion: String? = null

    /** Time-limited sign-up bonuses; the first active one replaces the flat amount. */
    @SerializedName("signUpBonusPromotions")
    val signUpBonusPromotions: List<BonusPromotion>? = null

    /** A sign-up bonus that runs from startDate to endDate (seconds). */
    class BonusPromotion(
        @SerializedName("title") val title: String?,
        @SerializedName("bonusAmount") val bonusAmount: String?,
        @SerializedName("startDate") val startDate: Long,
        @SerializedName("endDate") val endDate: Long
    ) {
        /**
         * Half-open check in seconds: with startDate 100 and endDate 200, times 100 and 199 are
         * active but 200 is not, and an endDate not after startDate is never active.
         */
        fun isActive(currentTimeSeconds: Long): Boolean = currentTimeSeconds in startDate until endDate
    }
}
