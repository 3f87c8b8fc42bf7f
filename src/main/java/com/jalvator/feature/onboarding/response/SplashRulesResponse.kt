package com.jalvator.feature.onboarding.response

import java.io.Serializable

/** One rule under the rewards hub offer: its text and the page it links to, if any. */
data class SplashRulesResponse(
    val policyText: String? = null,
    val landingPageUrl: String? = null
) : Serializable
