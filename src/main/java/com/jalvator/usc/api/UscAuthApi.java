/*
 * Retrofit 1 interface for the auth gateway's two POST calls; each call blocks its thread, sends
 * the params object as the JSON body and returns the parsed response.
 */
package com.jalvator.usc.api;

import com.jalvator.usc.api.param.DatAccessTokenParams;
import com.jalvator.usc.api.param.DatProvisioningParams;
import com.jalvator.usc.api.response.UscDatAccessTokenResponse;
import com.jalvator.usc.api.response.UscDatProvisioningResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface UscAuthApi {

    @POST("/dat")
    UscDatProvisioningResponse getDat(@Body DatProvisioningParams params);

    @POST("/datat")
    UscDatAccessTokenResponse getDatAccessToken(@Body DatAccessTokenParams params);
}
