/*
 * Declares the v3 mobile member endpoints as Retrofit calls, grouped by the inline labels into
 * auth, referrals, favorites, bonuses, shopping trips, in-store offers, cashback, payment
 * settings, GDPR, location and subscriptions. Most calls identify the device with a d_guid header
 * and the session with an ebtoken header, and Retrofit leaves out any header or query parameter
 * whose value is null. Paths that begin with a slash resolve from the host root and ignore any
 * path in the base URL. Call<Void> methods discard the response body, so only the HTTP status
 * reports success.
 */
package com.jalvator.api;

import com.jalvator.api.model.Referrer;
import com.jalvator.api.model.V3CreditCardParam;
import com.jalvator.api.model.V3TermsPrivacyParams;
import com.jalvator.api.params.ActivateMemberBonusParams;
import com.jalvator.api.params.RegisterDeviceParams;
import com.jalvator.api.params.V3AddCheckAddressParams;
import com.jalvator.api.params.V3AddElectronicAddressParams;
import com.jalvator.api.params.V3ForcedPasswordResetParams;
import com.jalvator.api.params.V3GDPRStausUpdateParams;
import com.jalvator.api.params.V3LoginParams;
import com.jalvator.api.params.V3RakutenTransitionStatusParams;
import com.jalvator.api.params.V3RegisterDeviceParams;
import com.jalvator.api.params.V3SignupParams;
import com.jalvator.api.params.V3SocialAuthParams;
import com.jalvator.api.params.V3StoreFavoriteParams;
import com.jalvator.api.params.V3ValidateAddressParams;
import com.jalvator.api.responses.AddressAutoSuggestionFormatResponse;
import com.jalvator.api.responses.AddressAutoSuggestionResponse;
import com.jalvator.api.responses.ApiResponse;
import com.jalvator.api.responses.CountriesResponse;
import com.jalvator.api.responses.LocationStatus;
import com.jalvator.api.responses.MemberProfileResponse;
import com.jalvator.api.responses.MemberProgressResponse;
import com.jalvator.api.responses.ReferAFriendResponse;
import com.jalvator.api.responses.ReferralStatusResponse;
import com.jalvator.api.responses.StatesResponse;
import com.jalvator.api.responses.V3FavoriteStoresResponse;
import com.jalvator.api.responses.V3InStoreResponse;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.response.InStoreDiningStore;
import com.jalvator.api.responses.V3LinkOffersResponse;
import com.jalvator.api.responses.V3MemberAddressResponse;
import com.jalvator.api.responses.V3MemberBonusResponse;
import com.jalvator.api.responses.V3MemberDetailsResponse;
import com.jalvator.api.responses.V3MemberProfileResponse;
import com.jalvator.api.responses.V3MemberResponse;
import com.jalvator.api.responses.V3MemberRewardResponse;
import com.jalvator.api.responses.V3PaymentSettingsResponse;
import com.jalvator.api.responses.V3PaymentsResponse;
import com.jalvator.api.responses.V3SubscriptionResponse;
import com.jalvator.api.responses.V3TrackingTicketsResponse;
import com.jalvator.api.responses.V3ValidateAddressResponse;
import com.valvilio.network.cashback.interstitials.model.TrackingTicketDetailsLegacy;

import java.util.Map;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface JalvatorSecureV3Api {
    //Auth and registrations
    @POST("/api/v3/mobile/member/register")
    Call<Void> registerDevice(@Body RegisterDeviceParams registerDeviceParams);

    /**
     * The no-store and no-cache values keep HTTP caches from storing the signup response or
     * answering with a stored copy.
     */
    @POST("/api/v3/mobile/member")
    @Headers("Cache-Control: no-store, no-cache")
    Call<V3MemberResponse> signup(@Header("d_guid") String deviceId, @Body V3SignupParams signupParamsV3);

    /**
     * The auth and login methods post the same V3LoginParams body type to the same path; auth
     * sends an existing ebtoken, while login sends an Authorization header instead.
     */
    @POST("/api/v3/mobile/member/auth")
    Call<V3MemberResponse> auth(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3LoginParams v3LoginParams);

    @POST("/api/v3/mobile/member/auth")
    Call<V3MemberResponse> login(@Header("Authorization") String authorization, @Header("d_guid") String deviceId, @Body V3LoginParams v3LoginParams);

    /**
     * Social sign-in sends only the device header and the V3SocialAuthParams body, with no session
     * token.
     */
    @POST("/api/v3/mobile/member/social/auth")
    Call<V3MemberResponse> socialAuth(@Header("d_guid") String deviceId, @Body V3SocialAuthParams v3SocialAuthParams);

    /**
     * These cache headers mean member details are always fetched from the server rather than from
     * a stored response.
     */
    @GET("/api/v3/mobile/member")
    @Headers("Cache-Control: no-store, no-cache")
    Call<V3MemberDetailsResponse> memberDetails(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    @GET("/api/v3/mobile/addresses/countries")
    Call<CountriesResponse> getCountries();

    /**
     * Retrofit URL-encodes the country code into the path segment, so getStates("US") requests
     * /api/v3/mobile/addresses/countries/US/states.
     */
    @GET("/api/v3/mobile/addresses/countries/{countrycode}/states")
    Call<StatesResponse> getStates(@Path("countrycode") String countryCode);

    //Referrals
    @GET("/api/v3/mobile/member/referral/program")
    Call<ReferAFriendResponse> getReferralProgram(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    /**
     * Sends no ebtoken, only the device header; a null referrerId or referralCode is dropped from
     * the query.
     */
    @GET("/api/v3/mobile/member/referrer")
    Call<Referrer> getReferrerDetails(@Header("d_guid") String deviceId, @Query("referrerId") String referrerId, @Query("referralCode") String referralCode);

    @GET("/api/v3/mobile/member/referral")
    Call<ReferralStatusResponse> getReferralStatus(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    //Favorite Stores
    @GET("/api/v3/mobile/member/favorite/stores")
    Call<V3FavoriteStoresResponse> getFavoriteStores(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    @POST("/api/v3/mobile/member/favorite/stores")
    Call<Void> addFavoriteStore(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3StoreFavoriteParams params);

    /**
     * Retrofit's DELETE annotation does not allow a body, so the generic HTTP annotation with
     * hasBody = true sends the same V3StoreFavoriteParams body that addFavoriteStore takes.
     */
    @HTTP(method = "DELETE", path = "/api/v3/mobile/member/favorite/stores", hasBody = true)
    Call<Void> removeFavoriteStore(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3StoreFavoriteParams params);

    //Bonus
    @GET("/api/v3/mobile/member/bonus/list")
    Call<V3MemberBonusResponse> memberBonus(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    /**
     * Activation returns no body, so the caller learns the result only from the HTTP status.
     */
    @POST("/api/v3/mobile/member/bonus/activate")
    Call<Void> activateMemberBonus(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body ActivateMemberBonusParams params);

    //Shopping trips
    @GET("/api/v3/mobile/member/trackingticket/list")
    Call<V3TrackingTicketsResponse> getShoppingTrips(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Query("offset") int offSet, @Query("limit") int limit, @Query("month") String month);

    /**
     * Because source_id is a primitive long it is always sent, while a null source_name is
     * omitted.
     */
    @GET("/api/v3/mobile/member/instore/offers/available")
    Call<V3InStoreResponse> getAvailableInStoreOffers(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Query("source_id") long source_id, @Query("source_name") String source_name);

    /**
     * Each map entry becomes one query parameter and no d_guid header is sent; Retrofit throws if
     * the map holds a null key or value.
     */
    @POST("/api/v3/mobile/member/instore/offers/linked")
    Call<V3LinkOffersResponse> linkOffer(@Header("ebtoken") String accessToken, @QueryMap Map<String, String> parms);

    /** Dining stores with in-store offers near a point. */
    @GET("/api/v3/mobile/member/instore/dining/stores")
    Call<List<InStoreDiningStore>> getInStoreDiningStores(@Query("latitude") double latitude, @Query("longitude") double longitude);

    //Cashback Enpoints
    @GET("/api/v3/mobile/member/payment/list")
    Call<V3PaymentsResponse> getCashBackPayments(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    /**
     * Takes a single payment's id as a query parameter, so getCashBackPaymentDetails(d, t, 42)
     * requests /api/v3/mobile/member/payment/reward/list?paymentId=42.
     */
    @GET("/api/v3/mobile/member/payment/reward/list")
    Call<V3MemberRewardResponse> getCashBackPaymentDetails(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Query("paymentId") long paymentId);

    /**
     * Sends the same request as getCashBackPaymentDetails but emits it through an RxJava
     * Observable, which needs an RxJava 2 call adapter on the Retrofit instance that builds this
     * interface.
     */
    @GET("/api/v3/mobile/member/payment/reward/list")
    Observable<V3MemberRewardResponse> getCashBackPaymentDetailsRx(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Query("paymentId") long paymentId);

    /**
     * Returns the same V3MemberRewardResponse type as the payment details call, but without a
     * payment id.
     */
    @GET("/api/v3/mobile/member/pending/activity")
    Call<V3MemberRewardResponse> getCashBackPending(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    //Tracking Ticket
    @GET
    Call<TrackingTicketDetailsLegacy> getTrackingTicketDetails(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Url String url);

    /**
     * Payment-setting changes carry a bypasstoken header beside ebtoken, and paymentMethod and
     * code travel in the query, not in a body.
     */
    @POST("/api/v3/mobile/member/payment/method")
    Call<V3PaymentSettingsResponse> changePaymentMethod(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Header("bypasstoken") String bypassToken, @Query("paymentMethod") String paymentMethod, @Query("code") String code);

    /**
     * Sends the same bypasstoken header as changePaymentMethod, with the check address as the
     * body.
     */
    @POST("/api/v3/mobile/member/address")
    Call<V3PaymentSettingsResponse> addAddress(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Header("bypasstoken") String bypassToken, @Body V3AddCheckAddressParams params);

    /**
     * The uniqueToken is a query parameter here and in validateVerificationCode, so both calls
     * refer to the same value.
     */
    @POST("/api/v3/mobile/member/verificationcode/resend")
    Call<V3PaymentSettingsResponse> resendVerificationCode(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Query("uniqueToken") String uniqueToken);

    /**
     * The verification code is sent as an int query parameter next to uniqueToken.
     */
    @POST("/api/v3/mobile/member/verificationcode/validate")
    Call<V3PaymentSettingsResponse> validateVerificationCode(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Query("uniqueToken") String uniqueToken, @Query("verificationCode") int verificationCode);

    //Password Reset
    @POST("/api/v3/mobile/member/password/reset")
    Call<Void> requestForcePasswordReset(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3ForcedPasswordResetParams params);

    //Gravity Forms
    @GET("/api/v3/mobile/member/autosuggest/search")
    Call<AddressAutoSuggestionResponse> getAddressAutoSuggest(@Query("query") String query, @Query("country") String countryCode, @Query("from") int from, @Query("take") int take);

    /**
     * The trailing ? leaves an empty query, and Retrofit appends id and country to it.
     */
    @GET("/api/v3/mobile/member/autosuggest/format?")
    Call<AddressAutoSuggestionFormatResponse> getAddressAutoSuggestionFormat(@Query("id") String id, @Query("country") String countryCode);

    /**
     * Returns V3ValidateAddressResponse rather than the payment settings response that the
     * add-address calls use.
     */
    @POST("/api/v3/mobile/member/address/qas")
    Call<V3ValidateAddressResponse> validateAddress(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3ValidateAddressParams params);

    /**
     * Like addAddress and changePaymentMethod, this call sends bypasstoken alongside ebtoken.
     */
    @POST("/api/v3/mobile/member/electronic/address")
    Call<V3PaymentSettingsResponse> addElectronicAddress(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Header("bypasstoken") String bypassToken, @Body V3AddElectronicAddressParams addElectronicAddressParams);

    //GDPR calls
    @POST("/api/v3/mobile/member/tcpp/update")
    Call<Void> acceptTermsAndPrivacy(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3TermsPrivacyParams params);

    /**
     * Sends only ebtoken, with no d_guid header.
     */
    @GET("/api/v3/mobile/member/progress")
    Call<MemberProgressResponse> getMemberProgress(@Header("ebtoken") String accessToken);

    /**
     * The deviceGuid argument fills the same d_guid header that the other calls fill from
     * deviceId.
     */
    @POST("/api/v3/mobile/member/attributes/update")
    Call<Void> updateGDPRStatus(@Header("d_guid") String deviceGuid, @Header("ebtoken") String accessToken, @Body V3GDPRStausUpdateParams v3GdprStatusParams);

    /**
     * Records the member's transition state, as the "state" of the body.
     */
    @POST("/api/v3/mobile/member/transition/status")
    Call<Void> updateRakutenTransitionStatus(@Header("d_guid") String deviceGuid, @Header("ebtoken") String accessToken, @Body V3RakutenTransitionStatusParams params);

    /**
     * The member's store personalization and experiment group.
     */
    @GET("/api/v3/mobile/member/profile")
    Call<V3MemberProfileResponse> getMemberProfile(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    //GPS
    @GET("/api/v3/member/location/status")
    Call<LocationStatus> getLocationStatus();

    /**
     * This overload of the tokenless location call differs only in adding the ebtoken header.
     */
    @GET("/api/v3/member/location/status")
    Call<LocationStatus> getLocationStatus(@Header("ebtoken") String accessToken);

    //Payment
    @GET("/api/v3/mobile/member/address")
    Call<V3MemberAddressResponse> getMemberAddressList(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    /**
     * Posts to the same path as registerDevice, adds the device and session headers, and reads the
     * response into the V3RegisterDeviceParams type.
     */
    @POST("/api/v3/mobile/member/register")
    Call<V3RegisterDeviceParams> registerDeviceWithEbtoken(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3RegisterDeviceParams params);

    //Member
    @POST("/api/v3/mobile/member/creditcards/link")
    Call<ApiResponse> registerCreditCard(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3CreditCardParam params);

    /**
     * Since cardId and source_id are primitive longs, both are always in the query, and a null
     * source_name is omitted.
     */
    @DELETE("/api/v3/mobile/member/creditcards")
    Call<Void> deleteCreditCard(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Query("cardId") long cardId, @Query("source_id") long source_id, @Query("source_name") String source_name);

    //Subscriptions
    @GET("api/v3/mobile/member/subscription/list")
    @Headers("Cache-Control: max-age=0")
    Call<V3SubscriptionResponse> getUserSubscriptions(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken);

    /**
     * This path and the subscription GET above lack a leading slash, so unlike the other v3 paths
     * they resolve under the base URL's own path; max-age=0 asks caches to revalidate.
     */
    @Headers("Cache-Control: max-age=0")
    @POST("api/v3/mobile/member/subscription/list")
    Call<V3SubscriptionResponse> postUserSubscriptions(@Header("d_guid") String deviceId, @Header("ebtoken") String accessToken, @Body V3SubscriptionResponse sub);

}
