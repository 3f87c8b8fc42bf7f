/*
 * Declares one Retrofit POST that sends an error-log body to the input path for a given token
 * under a fixed tag.
 */
package com.jalvator.api;

import com.jalvator.api.params.LogglyErrorParams;
import com.jalvator.api.responses.LogglyApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LogglyApi {

    @POST("/inputs/{token}/tag/ebatesapp")
    Call<LogglyApiResponse> postErrorLogs(@Body LogglyErrorParams params, @Path("token") final String token);
}
