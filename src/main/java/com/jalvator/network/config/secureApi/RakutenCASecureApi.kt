/*
 * Declares the Retrofit service for member account calls: favourite stores, cashback payments and
 * pending cash, shopping trips, subscriptions, push-notification device registration, and login,
 * signup and social sign-in. Each method only builds a Call, and no request is sent until the
 * caller executes or enqueues it. Most calls carry the session in a "token" header. Login instead
 * sends an Authorization header, and signup and social sign-in send only a body. All paths are
 * relative, so they resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.jalvator.network.config.secureApi

import com.jalvator.api.params.DeviceRegistrationParamsFEC
import com.jalvator.api.params.EmptyBodyParams
import com.jalvator.api.params.SignupParamsFEC
import com.jalvator.api.params.SocialAuthParamsFEC
import com.jalvator.api.responses.CashDetailsResponseFEC
import com.jalvator.api.responses.DeviceRegistrationResponse
import com.jalvator.api.responses.FavoriteStoresResponseFEC
import com.jalvator.api.responses.Member
import com.jalvator.api.responses.PaymentsResponseFEC
import com.jalvator.api.responses.SubscriptionResponseFEC
import com.jalvator.api.responses.TrackingTicketsResponseFEC
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Stops Kotlin from emitting wildcard types in these signatures, such as for HashMap<String,
 * LongArray>, because Retrofit reads the generic parameter types by reflection to pick converters.
 */
@JvmSuppressWildcards
interface RakutenCASecureApi {
    /**
     * Add a store to the user's list of favourite stores.
     *
     * @param userToken - The token identifying the user's session
     * @param favorites - A body mapping a key to the array of the storeIds to add to the user's
     * list of favourite stores
     */
    @POST(value = "apis/v1/members/favorites/stores")
    fun addFavoriteStore(@Header(value = "token") userToken: String?,
                         @Body favorites: HashMap<String, LongArray>?
    ): Call<Void?>

    /**
     * Uses the same path as addFavoriteStore, and only the HTTP method tells the two apart; one
     * store is removed per call, with the id sent as a query parameter, so storeId 42 becomes
     * "?id=42".
     */
    @DELETE(value = "apis/v1/members/favorites/stores")
    fun removeFavoriteStore(@Header(value = "token") userToken: String?,
                            @Query(value = "id") storeId: Long): Call<Void?>

    /**
     * The path ends with a slash, which Retrofit keeps as written; deregisterDevice posts to this
     * same path and body type.
     */
    @POST(value = "apis/v1/members/pushnotifications/")
    fun registerDevice(@Body params: DeviceRegistrationParamsFEC?, @Header(
        value = "token") userToken: String?): Call<DeviceRegistrationResponse?>

    /**
     * Returns the payment list, whose ids can be passed to getCashBackPaymentDetails.
     */
    @GET(value = "apis/v1/members/cashbackpayments")
    fun getCashBackPayments(@Header(value = "token") userToken: String?): Call<PaymentsResponseFEC?>

    /**
     * The id is put into the path, so paymentId 7 requests "apis/v1/members/cashbackpayments/7".
     */
    @GET(value = "apis/v1/members/cashbackpayments/{id}")
    fun getCashBackPaymentDetails(@Header(value = "token") userToken: String?,
                                  @Path(value = "id") paymentId: Long): Call<CashDetailsResponseFEC?>

    /**
     * Parsed into the same response type as a single payment's details.
     */
    @GET(value = "apis/v1/members/cashpending")
    fun getCashBackPending(@Header(value = "token") userToken: String?): Call<CashDetailsResponseFEC?>

    /**
     * @param userToken - The token identifying the user's session
     * @param offset    - the pagination index
     * @param limit     - the pagination limit
     * @param month     - the month for which to return tracking tickets
     */
    @GET(value = "apis/v1/members/trackingtickets")
    fun getShoppingTrips(@Header(value = "token") userToken: String?,
                         @Query(value = "start") offset: Int,
                         @Query(value = "rows") limit: Int,
                         @Query(value = "date") month: String?): Call<TrackingTicketsResponseFEC?>

    @GET(value = "apis/v1/members/details")
    fun memberDetails(@Header(value = "token") userToken: String?): Call<Member?>

    /**
     * Credentials go in the Authorization header as a ready-built string, and no session token is
     * sent.
     */
    @POST(value = "apis/v1/members/auth")
    fun login(@Header(value = "Authorization") basicAuthString: String?,
              @Body body: EmptyBodyParams?): Call<Member?>

    /**
     * Like socialAuth, this call sends no header and returns the same Member type as login.
     */
    @POST(value = "apis/v1/members/create")
    fun signup(@Body signupParams: SignupParamsFEC?): Call<Member?>

    @POST(value = "apis/v1/members/social/auth")
    fun socialAuth(@Body authParams: SocialAuthParamsFEC?): Call<Member?>

    /**
     * The sort parameter is fixed in the path literal, so every call asks for stores sorted by
     * name.
     */
    @GET(value = "apis/v1/members/favorites/stores?sort=name")
    fun favoriteStores(@Header(value = "token") userToken: String?): Call<FavoriteStoresResponseFEC?>

    /**
     * max-age=0 asks HTTP caches to revalidate rather than serve a stored copy of the subscription
     * list.
     */
    @Headers("Cache-Control: max-age=0")
    @GET(value = "apis/v1/members/subscriptions")
    fun getUserSubscriptions(@Header(value = "token") userToken: String?): Call<SubscriptionResponseFEC?>

    @POST(value = "apis/v1/members/subscriptions")
    @Headers("Cache-Control: max-age=0")
    fun postUserSubscriptions(@Body subscriptionResponseFEC: SubscriptionResponseFEC?, @Header(value = "token") userToken: String?): Call<SubscriptionResponseFEC?>

    /**
     * Unlike registerDevice, this call sends no token header, so the server gets only the device
     * params.
     */
    @POST(value = "apis/v1/members/pushnotifications/")
    fun deregisterDevice(@Body params: DeviceRegistrationParamsFEC?): Call<DeviceRegistrationResponse?>
}
