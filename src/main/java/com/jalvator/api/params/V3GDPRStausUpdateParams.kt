/*
 * Gson body for a GDPR status update, where type, key and value are serialized as updateType,
 * updateKey and updateValue.
 */
package com.jalvator.api.params

import com.google.gson.annotations.SerializedName

data class V3GDPRStausUpdateParams(
    @SerializedName("updateType") val type: String,
    @SerializedName("updateKey") val key: String,
    @SerializedName("updateValue") val value: String
)
