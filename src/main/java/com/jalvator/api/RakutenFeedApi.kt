/*
 * Declares feed and topic requests that return the raw response body and leave parsing to the
 * caller. Each request has a Call form and a suspend Response form. The suspend forms take request
 * headers as a map instead of a single X-Filter header.
 */
package com.jalvator.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface RakutenFeedApi {
    @GET("/feedapi/v1/feed")
    fun getFeed(
            @Header("X-Filter") filter:String,
            @Query("slugName") slugName:String,
            @Query("cursor") cursor:String,
            @Query("size") size: Int?,
            @Query("storeSize") storeSize: Int?
    ): Call<ResponseBody>

    @GET("/feedapi/v1/feed")
    suspend fun getFeedData(
        @HeaderMap headers: Map<String, String>,
        @Query("slugName") slugName: String,
        @Query("cursor") cursor: String,
        @Query("size") size: Int?
    ): Response<ResponseBody>

    /**
     * Omitted optional arguments default to null and are left off the URL. Each filters entry
     * becomes a repeated filter parameter that is sent without further encoding, so entries must
     * already be URL-encoded.
     */
    @GET("/feedapi/v1/topic")
    fun getTopic(
        @Query("topicId") topicId: String,
        @Query("cursor") cursor: String? = null,
        @Query("size") size: Int? = null,
        @Query(value = "filter", encoded = true) filters: List<String>? = null,
        @Query("sort") sort: String? = null
    ): Call<ResponseBody>

    @GET("/feedapi/v1/topic")
    suspend fun getTopicData(
            @HeaderMap headers: Map<String, String>,
            @Query("topicId") topicId: String,
            @Query("cursor") cursor: String? = null,
            @Query("size") size: Int? = null,
            @Query(value = "filter", encoded = true) filters: List<String>? = null,
            @Query("sort") sort: String? = null
    ): Response<ResponseBody>
}
