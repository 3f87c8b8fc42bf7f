/*
 * Requests a single-use promo code from a code series by POST, sending both the Authorization and
 * ebtoken headers.
 */
package com.jalvator.api

import com.jalvator.api.responses.MyAccountPromoResponse
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RakutenMyAccountPromoApi {
    /**
     * seriesId defaults to "1" when the caller omits it.
     */
    @POST("/single_use_codes/v1/series/{series_id}/code")
    fun getMyAccountPromo(@Path("series_id") seriesId: String = "1",
                          @Header("Authorization") apiKey: String?,
                          @Header("ebtoken") ebToken: String?): Call<MyAccountPromoResponse?>?
}
