/*
 * Identifies the user in the request body; memberId can be set only through the constructor, while
 * memberGuid and anonymousId stay writable afterwards.
 */
package com.jalvator.abExperiment.network.params

import com.google.gson.annotations.SerializedName

data class LaunchDarklyExperimentUserParams(
    @SerializedName("member_id")
    private var memberId: String? = null,

    @SerializedName("member_guid")
    var memberGuid: String? = null,

    @SerializedName("anonymous_id")
    var anonymousId: String? = null
)
