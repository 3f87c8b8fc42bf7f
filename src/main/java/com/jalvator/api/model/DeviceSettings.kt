/*
 * Gson-mapped pair of nullable flags, read from the JSON keys phone and tablet.
 */
package com.jalvator.api.model

import com.google.gson.annotations.SerializedName

data class DeviceSettings (
    @SerializedName("phone")
    var isPhoneEnabled: Boolean?,
    @SerializedName("tablet")
    var isTabletEnabled: Boolean?
)
