/*
 * Gson model of a member profile holding store personalization, recommended stores and
 * pay-with-cash-back eligibility.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys differ from the property names: "storePersonalization" fills
 * dependentStoreResponse and "storeAffinity" fills recommendedStores.
 */
data class MemberProfileResponse(
    @SerializedName("storePersonalization")
    val dependentStoreResponse: DependentStoreResponse? = null,
    @SerializedName("storeAffinity")
    val recommendedStores: List<RecommendedStore>? = null,
    @SerializedName("isPayWithCashBackEligible")
    val isPayWithCashBackEligible: Boolean?,
)
