/*
 * Gson model wrapping a nullable Milestones payload under "data".
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class MilestonesResponse(
    @SerializedName("data")
    val data: Milestones?
)
