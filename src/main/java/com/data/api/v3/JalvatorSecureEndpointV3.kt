/*
 * Declares the raw referral status call.
 */
package com.data.api.v3

import com.data.api.response.ReferralStatusResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface JalvatorSecureEndpointV3 {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL.
     */
    @GET("/api/v3/mobile/member/referral")
    fun fetchReferralStatus(
        @Header("d_guid") deviceGuid: String,
        @Header("ebtoken") ebtoken: String
    ): Single<Response<ReferralStatusResponse>>

}
