/*
 * Retrofit 1 interface for creating and updating stored cards; each call takes its Authorization
 * header value from the caller and blocks until the CreditCardResponse is parsed. The update call
 * puts the vault key into the path without URL-encoding.
 */
package com.jalvator.usc.api;

import com.jalvator.usc.api.param.CreateCreditCardParam;
import com.jalvator.usc.api.param.UpdateCreditCardParams;
import com.jalvator.usc.api.response.CreditCardResponse;

import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface UscVaultApi {

    @POST("/credit-card/pan-only")
    CreditCardResponse createCreditCard(@Header("Authorization") String token, @Body CreateCreditCardParam params);

    /**
     * Updates the stored credit card identified by its vault key.
     */
    @PUT("/credit-card/{vaultKey}")
    CreditCardResponse updateCreditCard(@Header("Authorization") String token, @Path(value = "vaultKey", encode = false) String vaultKey, @Body UpdateCreditCardParams params);

}
