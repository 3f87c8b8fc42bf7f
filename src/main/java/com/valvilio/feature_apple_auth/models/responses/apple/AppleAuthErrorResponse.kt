package com.valvilio.feature_apple_auth.models.responses.apple

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * error is private, so only Gson and the data-class toString and equals see it.
 */
@StabilityInferred(parameters = 0)
data class AppleAuthErrorResponse(
    @SerializedName("error")
    private val error: String?
)
