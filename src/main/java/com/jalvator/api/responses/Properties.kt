/*
 * Gson model for a campaign id and tab name, both mutable.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class Properties(

    @SerializedName("campaignId")
    var campaignId: Long,
    @SerializedName("tabName")
    var tabName: String

)
