package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Geo gating data (country or regional) for the current user's location.
 */
data class GeoGatingStatus(
    /**
     * The country code of the user's data processing region.
     */
    @SerializedName("countryCode")
    var countryCode: String?,

    /**
     * The region (state) code of the user's data processing region.
     */
    @SerializedName("regionCode")
    var regionCode: String?,

    /**
     * The current gating status for the provided country or region code.
     */
    @SerializedName("gatingStatus")
    var gatingStatus: String?,

    /**
     * The URL of the next page the user should go to.
     */
    @SerializedName("gatingWebpageUrl")
    var gatingWebpageUrl: String?
)
