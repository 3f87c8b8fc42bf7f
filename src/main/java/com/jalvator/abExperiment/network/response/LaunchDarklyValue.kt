/*
 * One entry of the response map: the returned value as text and the in_experiment flag, both
 * nullable.
 */
package com.jalvator.abExperiment.network.response

import com.google.gson.annotations.SerializedName

data class LaunchDarklyValue(
    @SerializedName("value")
    var value: String?,

    @SerializedName("in_experiment")
    var isExperimentRunning: Boolean?
)
