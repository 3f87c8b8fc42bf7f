/*
 * Top-level request body for the variation call: user and context default to empty objects, while
 * the key lists and region default to null.
 */
package com.jalvator.abExperiment.network.params

import com.google.gson.annotations.SerializedName

/**
 * All fields are private, so their values can only be given through the constructor or copy.
 */
data class LaunchDarklyExperimentParams(
    @SerializedName("user")
    private var user: LaunchDarklyExperimentUserParams? = LaunchDarklyExperimentUserParams(),

    @SerializedName("track")
    private var trackKeys: ArrayList<String>? = null,

    @SerializedName("feature_flag_keys")
    private var featureFlagKeys: ArrayList<String>? = null,

    @SerializedName("context")
    private var context: LaunchDarklyExperimentContextParams? = LaunchDarklyExperimentContextParams(),

    @SerializedName("region")
    private var region: String? = null
)
