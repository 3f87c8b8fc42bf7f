package com.jalvator.abExperiment.network.response

import com.google.gson.annotations.SerializedName

/**
 * Both fields may come back null when the response omits them.
 */
data class LaunchDarklyValue(
    @SerializedName("value")
    private var value: String?,

    @SerializedName("in_experiment")
    private var isExperimentRunning: Boolean?
) {
    fun getValue(): String? {
        return value
    }

    fun getIsExperimentRunning(): Boolean? {
        return isExperimentRunning
    }
}
