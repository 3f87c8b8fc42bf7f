/*
 * Fetches tracking ticket details from a URL passed per call, sending the access token in a token
 * header.
 */
package com.jalvator.api;

import com.valvilio.network.cashback.interstitials.model.TrackingTicketFEC;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface JalvatorShoppingApiFEC
{
    /**
     * An absolute URL passed in replaces the base URL, and a relative one is resolved against it.
     */
    @GET
    Call<TrackingTicketFEC> getTrackingTicketDetails(@Header("token") String accessToken, @Url String url);
}
