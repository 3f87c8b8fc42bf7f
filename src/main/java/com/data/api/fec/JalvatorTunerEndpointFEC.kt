/*
 * Declares the raw Retrofit call behind the settings fetch.
 */
package com.data.api.fec

import com.data.api.response.ReferAFriendResponseFEC

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET

interface JalvatorTunerEndpointFEC {

    /**
     * With no leading slash, Retrofit resolves this path under the base URL's path.
     */
    @GET("apis/v1/settings")
    fun fetchSettings(): Single<Response<ReferAFriendResponseFEC>>
}
