package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Store ids used for App2App merchant onboarding.
 */
data class App2AppMerchantOnboardingSettings(
    @SerializedName("storeIds")
    val storeIds : List<Long>?
)
