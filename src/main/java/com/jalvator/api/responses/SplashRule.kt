/*
 * One rule text with an optional link. Both are nullable, so either JSON key may be missing or
 * null.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class SplashRule(
    @SerializedName("rule") val rule: String?,
    @SerializedName("link") val link: String?
)
