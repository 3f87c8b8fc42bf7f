/*
 * Posts a collection of visited shopping URLs with an x-api-key header. The Call's type is Void,
 * so the response body is ignored.
 */
package com.jalvator.api

import com.jalvator.api.params.ShoppingUrlCollectionParams
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RakutenImmerseApi {
    @POST("/api/1.0/immerse")
    fun postVisitedShoppingUrls(@Header("x-api-key") apiKey: String?,
                                @Body shoppingUrlCollectionParams: ShoppingUrlCollectionParams?): Call<Void?>?
}
