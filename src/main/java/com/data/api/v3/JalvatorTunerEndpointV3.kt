/*
 * Declares the raw settings GET, whose leading slash makes it resolve from the host root.
 */
package com.data.api.v3

import com.data.api.response.ReferAFriendResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET

interface JalvatorTunerEndpointV3 {

    @GET("/apituner/mobile/taf")
    fun fetchSettings(): Single<Response<ReferAFriendResponse>>

}
