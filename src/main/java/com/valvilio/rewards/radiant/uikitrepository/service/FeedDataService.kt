/*
 * Retrofit endpoints that request the feed for a slugName. They send the platform header with
 * fixed debug and page-size query values and return a parsed FeedModel or raw JSON text.
 */
package com.valvilio.rewards.radiant.uikitrepository.service

import com.valvilio.rewards.radiant.uikitrepository.model.FeedModel

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface FeedDataService {
    @Headers("X-Platform:PHONE_ANDROID")
    @GET("feed?debug=false&size=10")
    suspend fun get(@Query("slugName") slugName: String): FeedModel

    @Headers("X-Platform:PHONE_ANDROID")
    @GET("feed?debug=false&size=10")
    suspend fun getJson(@Query("slugName") slugName: String): String
}
