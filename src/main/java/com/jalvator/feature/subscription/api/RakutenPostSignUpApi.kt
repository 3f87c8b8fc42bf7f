/*
 * Retrofit interface with two suspending POST calls, both sent with Cache-Control max-age=0.
 * postSubscription sends a SubscriptionResponseFEC body with a token header, and
 * getSubscriptionList sends a V3SubscriptionResponse body with d_guid and ebtoken headers.
 */
package com.jalvator.feature.subscription.api

import com.jalvator.api.responses.V3SubscriptionResponse
import com.jalvator.api.responses.SubscriptionResponseFEC
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface RakutenPostSignUpApi {

    /**
     * Retrofit leaves out any header whose argument is null, so a null token or GUID sends the
     * request without it.
     */
    @Headers("Cache-Control: max-age=0")
    @POST("apis/v2/members/subscriptions")
    suspend fun postSubscription(@Body subscriptionResponseFEC: SubscriptionResponseFEC?, @Header("token") userToken: String?): Response<SubscriptionResponseFEC>?

    @Headers("Cache-Control: max-age=0")
    @POST("api/v3/mobile/member/subscription/list")
    suspend fun getSubscriptionList(@Header("d_guid") deviceGuid: String?, @Header("ebtoken") ebtoken: String?, @Body v3SubscriptionResponse: V3SubscriptionResponse?): Response<V3SubscriptionResponse>?
}
