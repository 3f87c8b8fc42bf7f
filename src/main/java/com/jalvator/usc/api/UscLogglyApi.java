package com.jalvator.usc.api;

import com.jalvator.usc.api.param.UscLogglyErrorParams;
import com.jalvator.usc.api.response.UscLogglyApiResponse;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Holds a Retrofit 1 api that can communicate with the Loggly logging service provider.
 */
public interface UscLogglyApi {

    /**
     * The input token goes into the path, so each call picks the Loggly input it posts to.
     */
    @POST("/inputs/{token}/tag/ebatesapp")
    UscLogglyApiResponse postErrorLogs(@Body UscLogglyErrorParams errorLogParam, @Path("token") String inputToken);
}
