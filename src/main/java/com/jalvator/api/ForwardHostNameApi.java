package com.jalvator.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit service with one ping call; callers use the raw response only (the URL of the final request).
 */
public interface ForwardHostNameApi {

    @GET
    Call<ResponseBody> pingUrl(@Url String url);
}
