/*
 * Declares the second-generation member endpoints as Retrofit calls, mostly under apis/v2, but
 * pending earnings are still read from an apis/v1 path. These calls cover the same areas as
 * JalvatorSecureApiFEC and add a member details update, terms acceptance and store
 * personalization. Every call except login, socialAuth, signup and deregisterDevice sends the
 * access token in a token header. getMemberProfile also sends a d_guid device header.
 */
package com.jalvator.api;

import com.jalvator.api.params.DeviceRegistrationParamsFEC;
import com.jalvator.api.params.EmptyBodyParams;
import com.jalvator.api.params.SignupParamsFEC;
import com.jalvator.api.params.SocialAuthParamsFEC;
import com.jalvator.api.responses.CashDetailsResponseFEC;
import com.jalvator.api.responses.DeviceRegistrationResponse;
import com.jalvator.api.responses.FavoriteStoresResponseFEC;
import com.jalvator.api.responses.Member;
import com.jalvator.api.responses.MemberProfileResponse;
import com.jalvator.api.responses.PaymentsResponseFEC;
import com.jalvator.api.responses.ReferralStatusResponse;
import com.jalvator.api.responses.SubscriptionResponseFEC;
import com.jalvator.api.responses.TrackingTicketsResponseFEC;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface JalvatorSecureApiFECV2 {
    @GET("apis/v2/members/cashbackpayments")
    Call<PaymentsResponseFEC> getCashBackPayments(@Header("token") String accessToken);

    @GET("apis/v2/members/cashbackpayments/{id}")
    Call<CashDetailsResponseFEC> getCashBackPaymentDetails(@Header("token") String accessToken, @Path("id") long paymentId);

    /**
     * Unlike its neighbours, this path stays on apis/v1 and points at earnings, while it still
     * returns CashDetailsResponseFEC.
     */
    @GET("apis/v1/members/earnings")
    Call<CashDetailsResponseFEC> getCashBackPending(@Header("token") String accessToken);

    /**
     * This overload sends only rows and leaves start and date out of the query, so
     * getShoppingTrips(token, 10) requests apis/v2/members/trackingtickets?rows=10.
     */
    @GET("apis/v2/members/trackingtickets")
    Call<TrackingTicketsResponseFEC> getShoppingTrips(@Header("token") String accessToken, @Query("rows") int rows);

    /**
     * Start and rows are always sent because they are ints; a null date is omitted.
     */
    @GET("apis/v2/members/trackingtickets")
    Call<TrackingTicketsResponseFEC> getShoppingTrips(@Header("token") String accessToken, @Query("start") int start, @Query("rows") int rows, @Query("date") String date);

    @GET("apis/v2/members/favorites/stores?sort=name")
    Call<FavoriteStoresResponseFEC> favoriteStores(@Header("token") String accessToken);

    @POST("apis/v2/members/favorites/stores")
    Call<Void> addFavoriteStore(@Header("token") String accessToken, @Body HashMap<String, long[]> ids);

    @DELETE("apis/v2/members/favorites/stores")
    Call<Void> removeFavoriteStore(@Header("token") String accessToken, @Query("id") long id);

    /**
     * The bare forceRefresh in the path is kept as a query parameter with no value, and Retrofit
     * appends nothing more because this method has no query arguments.
     */
    @GET("apis/v2/members/details?forceRefresh")
    Call<Member> memberDetails(@Header("token") String accessToken);

    /**
     * This PUT overload of memberDetails sends a Member body to the same path without forceRefresh
     * and reads back the resulting Member.
     */
    @PUT("apis/v2/members/details")
    Call<Member> memberDetails(@Header("token") String accessToken,@Body Member body);

    /**
     * Credentials go only in the Authorization header, with an empty body object.
     */
    @POST("apis/v2/members/auth")
    Call<Member> login(@Header("Authorization") String authorization, @Body EmptyBodyParams emptyBody);

    @POST("apis/v2/members/social/auth")
    Call<Member> socialAuth(@Body SocialAuthParamsFEC socialAuthParams);

    @POST("apis/v2/members/create")
    Call<Member> signup(@Body SignupParamsFEC signupParamsFEC);

    @POST("apis/v2/members/pushnotifications/")
    Call<DeviceRegistrationResponse> registerDevice(@Body DeviceRegistrationParamsFEC registerParams, @Header("token") String accessToken);

    /**
     * Uses the same path and body as registerDevice but carries no token header.
     */
    @POST("apis/v2/members/pushnotifications/")
    Call<DeviceRegistrationResponse> deregisterDevice(@Body DeviceRegistrationParamsFEC registerParams);

    /**
     * The max-age=0 header asks caches to revalidate, so the subscription list is read from the
     * server.
     */
    @GET("apis/v2/members/subscriptions")
    @Headers("Cache-Control: max-age=0")
    Call<SubscriptionResponseFEC> getUserSubscriptions(@Header("token") String accessToken);

    @Headers("Cache-Control: max-age=0")
    @POST("apis/v2/members/subscriptions")
    Call<SubscriptionResponseFEC> postUserSubscriptions(@Body SubscriptionResponseFEC body, @Header("token") String accessToken);

    /**
     * Only the token header identifies who accepts; the body is an EmptyBodyParams instance.
     */
    @POST("apis/v2/members/termsaccept")
    Call<Void> membersTermsAccept(@Header("token") String accessToken,@Body EmptyBodyParams body);

    @GET("apis/v2/members/referrals")
    Call<ReferralStatusResponse> getReferralStatus(@Header("token") String accessToken);

    /**
     * The device id goes in d_guid beside the token, and Retrofit drops either header when its
     * value is null.
     */
    @GET("apis/v2/members/store-personalization")
    Call<MemberProfileResponse> getMemberProfile(@Header("d_guid") String deviceId, @Header("token") String accessToken);
}
