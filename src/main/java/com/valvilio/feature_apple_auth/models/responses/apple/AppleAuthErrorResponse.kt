/*
 * Holds the failure payload's "error" key as a private, nullable field.
 */
package com.valvilio.feature_apple_auth.models.responses.apple

import com.google.gson.annotations.SerializedName

data class AppleAuthErrorResponse(
    @SerializedName("error")
    private val error: String?
)
