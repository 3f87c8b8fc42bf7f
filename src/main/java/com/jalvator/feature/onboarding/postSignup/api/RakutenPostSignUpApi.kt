/*
 * Declares a Retrofit interface with two suspend POST calls for member subscriptions. The first
 * sends and returns a SubscriptionResponseFEC and authenticates with a token header. The second
 * sends and returns a V3SubscriptionResponse and carries device and auth headers.
 */
package com.jalvator.feature.onboarding.postSignup.api

import com.jalvator.api.responses.SubscriptionResponseFEC
import com.jalvator.api.responses.V3SubscriptionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface RakutenPostSignUpApi {

    /**
     * Both calls send max-age=0 so that a cached response is not reused.
     */
    @Headers("Cache-Control: max-age=0")
    @POST("apis/v2/members/subscriptions")
    suspend fun updateSubscriptions(
        @Body body: SubscriptionResponseFEC?,
        @Header("token") userToken: String?
    ): Response<SubscriptionResponseFEC?>

    @Headers("Cache-Control: max-age=0")
    @POST("api/v3/mobile/member/subscription/list")
    suspend fun fetchSubscriptionList(
        @Header("d_guid") deviceGuid: String?,
        @Header("ebtoken") authToken: String?,
        @Body body: V3SubscriptionResponse?
    ): Response<V3SubscriptionResponse?>

}
