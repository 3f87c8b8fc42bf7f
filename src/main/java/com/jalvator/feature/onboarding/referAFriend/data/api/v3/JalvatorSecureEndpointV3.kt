/*
 * Declares the Retrofit GET calls for the referral program and the member's referral status, each
 * sending the device GUID and token as headers.
 */
package com.jalvator.feature.onboarding.referAFriend.data.api.v3

import com.jalvator.feature.onboarding.referAFriend.data.api.response.ReferAFriendResponse
import com.jalvator.feature.onboarding.referAFriend.data.api.response.ReferralStatusResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

internal interface JalvatorSecureEndpointV3 {

    /**
     * Wrapping the body in Response means HTTP error statuses are emitted as values rather than
     * errors, so callers must check the status code themselves.
     */
    @GET("/api/v3/mobile/member/referral/program")
    fun getReferralProgram(
        @Header("d_guid") deviceGuid: String,
        @Header("ebtoken") ebToken: String
    ): Single<Response<ReferAFriendResponse>>

    @GET("/api/v3/mobile/member/referral")
    fun getReferralStatus(
        @Header("d_guid") deviceGuid: String,
        @Header("ebtoken") ebToken: String
    ): Single<Response<ReferralStatusResponse>>
}
