/*
 * Holds the context block of the request body, which Gson writes under the serialized names; every
 * field is optional and starts as null.
 */
package com.jalvator.abExperiment.network.params

import com.google.gson.annotations.SerializedName

data class LaunchDarklyExperimentContextParams(
    @SerializedName("platform")
    private var platform: String? = null,

    @SerializedName("app_version")
    private var appVersion: String? = null,

    @SerializedName("at_activation")
    private var atActivation: Boolean? = null
)
