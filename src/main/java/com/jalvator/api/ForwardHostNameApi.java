package com.jalvator.api;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * Retrofit service with one ping call; callers use the raw response only.
 */
public interface ForwardHostNameApi {

    @GET
    Call<Response> pingUrl();
}
