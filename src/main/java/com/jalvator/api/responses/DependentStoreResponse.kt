/*
 * Gson model holding two optional string sets read from the "blackList" and "whiteList" keys.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

import java.util.HashSet

data class DependentStoreResponse(
    @SerializedName("blackList") val blackList: HashSet<String>? = null,
    @SerializedName("whiteList") val whiteList: HashSet<String>? = null,
)
