/*
 * Extends the shared app settings response with Canada-specific flags and nested settings, each
 * read from the JSON key in its @SerializedName.
 */
package com.jalvator.feature.canada.featureFlag.network.response

import com.jalvator.feature.canada.giftCardShopFeed.allGiftCardsList.network.response.GiftCardShopFeedSettings
import com.jalvator.api.responses.AppSettingsResponse
import com.google.gson.annotations.SerializedName
import settings.TermsAndConditionsSettings

/**
 * When built in Kotlin without sceneSupportEnabled, that flag defaults to false; both nested
 * settings objects are nullable, so callers must handle their absence.
 */
data class AppSettingsResponseCA(

    @SerializedName("sceneSupportEnabled")
    val isSceneSupportEnabled: Boolean = false,

    @SerializedName("termsAndConditionsSettings")
    val termsAndConditionsSettings: TermsAndConditionsSettings?,

    @SerializedName("giftCardShopCanadaSettings")
    val giftCardShopFeedSettings: GiftCardShopFeedSettings?,

    @SerializedName("googleSignInDisabled")
    val isGoogleSignInDisabled: Boolean,

) : AppSettingsResponse()
