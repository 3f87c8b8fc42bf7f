/*
 * Holds nullable phone and tablet flags read from their JSON keys.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName

data class DeviceSettings(
    @SerializedName("phone") var isPhoneEnabled: Boolean?,
    @SerializedName("tablet") var isTabletEnabled: Boolean?
)
