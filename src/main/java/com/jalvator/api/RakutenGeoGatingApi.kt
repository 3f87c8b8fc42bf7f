/*
 * Declares one Retrofit call that checks geo gating status, authenticated by the ebtoken header.
 */
package com.jalvator.api

import com.jalvator.api.responses.GeoGatingStatusResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface RakutenGeoGatingApi {
    @GET("/geogating/v1/checkStatus.do")
    fun getGeoGatingStatus(@Header("ebtoken") authorization: String?): Call<GeoGatingStatusResponse?>?
}
