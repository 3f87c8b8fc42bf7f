/*
 * Gson body for a forced password reset, with locale defaulting to "EN".
 */
package com.jalvator.api.params

import com.google.gson.annotations.SerializedName

data class V3ForcedPasswordResetParams(
    @SerializedName("isForceReset") val isForceReset: Boolean,
    @SerializedName("locale") val locale: String = "EN"
)
