/*
 * Gson model whose data field holds the parsed GeoGatingStatus, possibly null.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class GeoGatingStatusResponse(
    @SerializedName("data")
    var geoGatingStatus: GeoGatingStatus?
)
