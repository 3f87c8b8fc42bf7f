package com.jalvator.usc.api;

import com.jalvator.usc.api.param.MakeCardDefaultParams;
import com.jalvator.usc.api.response.CreditCard;
import com.jalvator.usc.api.response.GetCreditCardIdResponse;
import com.jalvator.usc.api.response.UscAppSettingsResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The card wallet's checkout API: its settings, the member's cards, the id of a card stored in the
 * vault and the default card. The calls run synchronously on the caller's thread.
 */
public interface UscApi {

    @GET("/app/settings")
    UscAppSettingsResponse getUscAppSettings(@Header("Authorization") String bearerToken);

    @GET("/credit-cards")
    List<CreditCard> getCreditCards(@Header("Authorization") String token, @Query("status") String status);

    @GET("/credit-card/{vaultKey}/id")
    GetCreditCardIdResponse getCreditCardId(@Header("Authorization") String token, @Path(value = "vaultKey", encode = false) String vaultKey);

    @PUT("/credit-card/default")
    CreditCard makeCreditCardDefault(@Header("Authorization") String token, @Body MakeCardDefaultParams params);
}
