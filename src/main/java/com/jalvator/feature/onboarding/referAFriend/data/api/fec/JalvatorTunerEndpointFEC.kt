/*
 * Declares the Retrofit GET call that loads referral settings as an RxJava Single.
 */
package com.jalvator.feature.onboarding.referAFriend.data.api.fec

import com.jalvator.feature.onboarding.referAFriend.data.api.response.ReferAFriendResponseFEC

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET

interface JalvatorTunerEndpointFEC {

    /**
     * The path is resolved against the Retrofit base URL, and wrapping the body in Response lets
     * callers inspect the HTTP status instead of treating non-2xx replies as errors.
     */
    @GET("apis/v1/settings")
    fun fetchSettings(): Single<Response<ReferAFriendResponseFEC>>
}
