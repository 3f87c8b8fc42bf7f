package com.valvilio.lib.memberauth.biometric.dto

import com.google.gson.annotations.SerializedName

/**
 * GSON data-transfer object describing the device form factor.
 *
 * Equivalent JSON example:
 * ```json
 * { "formFactor": "mobile" }
 * ```
 */
data class DeviceParams(

    @SerializedName("formFactor")
    private var formFactor: String = "mobile"

)
