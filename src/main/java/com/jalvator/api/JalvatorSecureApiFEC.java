/*
 * Declares the v1 member endpoints as Retrofit calls for cashback payments, pending cash, tracking
 * tickets, favorite stores, member details, login, signup, push registration, subscriptions and
 * referrals. Every method except login, socialAuth, signup and deregisterDevice sends the access
 * token in a token header. No path has a leading slash, so each one resolves under the base URL's
 * own path.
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
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface JalvatorSecureApiFEC
{
    @GET("apis/v1/members/cashbackpayments")
    Call<PaymentsResponseFEC> getCashBackPayments(@Header("token") String accessToken);

    @GET("apis/v1/members/cashbackpayments/{id}")
    Call<CashDetailsResponseFEC> getCashBackPaymentDetails(@Header("token") String accessToken, @Path("id") long paymentId);

    @GET("apis/v1/members/cashpending")
    Call<CashDetailsResponseFEC> getCashBackPending(@Header("token") String accessToken);

    /**
     * Start and rows are primitives, so both are always sent to page through the tickets, while a
     * null date is left out of the query.
     */
    @GET("apis/v1/members/trackingtickets")
    Call<TrackingTicketsResponseFEC> getShoppingTrips(@Header("token") String accessToken, @Query("start") int start, @Query("rows") int rows, @Query("date") String date);

    @GET("apis/v1/members/favorites/stores?sort=name")
    Call<FavoriteStoresResponseFEC> favoriteStores(@Header("token") String accessToken);

    /**
     * The converter serializes the map as the request body, each key carrying an array of store
     * ids, so one call can carry several ids.
     */
    @POST("apis/v1/members/favorites/stores")
    Call<Void> addFavoriteStore(@Header("token") String accessToken, @Body HashMap<String, long[]> ids);

    /**
     * Removes a single store, given as the id query parameter, with no request body.
     */
    @DELETE("apis/v1/members/favorites/stores")
    Call<Void> removeFavoriteStore(@Header("token") String accessToken, @Query("id") long id);

    @GET("apis/v1/members/details")
    Call<Member> memberDetails(@Header("token") String accessToken);

    /**
     * Credentials travel only in the Authorization header, and an EmptyBodyParams instance is sent
     * as the body.
     */
    @POST("apis/v1/members/auth")
    Call<Member> login(@Header("Authorization") String authorization, @Body EmptyBodyParams emptyBody);

    @POST("apis/v1/members/social/auth")
    Call<Member> socialAuth(@Body SocialAuthParamsFEC socialAuthParams);

    @POST("apis/v1/members/create")
    Call<Member> signup(@Body SignupParamsFEC signupParamsFEC);

    @POST("apis/v1/members/pushnotifications/")
    Call<DeviceRegistrationResponse> registerDevice(@Body DeviceRegistrationParamsFEC registerParams, @Header("token") String accessToken);

    /**
     * Posts to the same path as registerDevice with the same body type, but sends no token header.
     */
    @POST("apis/v1/members/pushnotifications/")
    Call<DeviceRegistrationResponse> deregisterDevice(@Body DeviceRegistrationParamsFEC registerParams);

    /**
     * Sending max-age=0 asks any HTTP cache to revalidate instead of serving a stored copy, so the
     * subscription list comes from the server.
     */
    @GET("apis/v1/members/subscriptions")
    @Headers("Cache-Control: max-age=0")
    Call<SubscriptionResponseFEC> getUserSubscriptions(@Header("token") String accessToken);

    /**
     * The body has the same SubscriptionResponseFEC type that the GET returns, so a fetched list
     * can be edited and posted back.
     */
    @Headers("Cache-Control: max-age=0")
    @POST("apis/v1/members/subscriptions")
    Call<SubscriptionResponseFEC> postUserSubscriptions(@Body SubscriptionResponseFEC body, @Header("token") String accessToken);

    @GET("apis/v1/members/referrals")
    Call<ReferralStatusResponse> getReferralStatus(@Header("token") String accessToken);
}
