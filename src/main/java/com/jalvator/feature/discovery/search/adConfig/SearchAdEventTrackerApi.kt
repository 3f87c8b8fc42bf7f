package com.jalvator.feature.discovery.search.adConfig

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Calls the tracking URLs a search ad comes with (impression, click): each is a whole URL.
 */
interface SearchAdEventTrackerApi {

    @GET
    fun trackEvent(@Url url: String): Call<Void>
}
