/*
 * Declares four Retrofit member and order calls, with the user token sent as a usertoken query
 * parameter rather than a header. Every path starts with a slash, so Retrofit resolves it from the
 * host root and ignores any path in the base URL.
 */
package com.jalvator.api;

import com.jalvator.api.params.OrderParams;
import com.jalvator.api.responses.FavoriteStoresResponseLegacy;
import com.jalvator.api.responses.ReferrerDetailsResponse;
import com.jalvator.api.responses.TrackingTicketCashbackResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JalvatorSecureApi {

    @GET("/mobile/member/trackingticket")
    Call<TrackingTicketCashbackResponse> getTrackingTicketCashback(@Query("usertoken") String userToken, @Query("trackingNumber") String trackingNumber);

    @GET("/mobile/member/store/favorite")
    Call<FavoriteStoresResponseLegacy> favoriteStores(@Query("usertoken") String userToken);

    @GET("/mobile/member/referrer")
    Call<ReferrerDetailsResponse> getReferrerDetails(@Query("referrerId") String referrerId, @Query("referralCode") String referralCode);

    /**
     * The OrderParams object is serialized by the converter as the body, and Call<Void> discards
     * any response body.
     */
    @POST("/mobile/order/info.do")
    Call<Void> submitOrderNotice(@Body OrderParams orderParams);
}
