package com.jalvator.feature.onboarding.response

/** Answer of the rewards hub call. */
data class RewardsHubResponse(val data: RewardsHubData? = null)
