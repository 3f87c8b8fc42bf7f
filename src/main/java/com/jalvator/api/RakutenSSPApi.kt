package com.jalvator.api

import com.jalvator.api.params.StoreAdParams
import com.jalvator.api.responses.StoreAdResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * SSP = Sell-Side Platform
 */
interface RakutenSSPApi {
    /**
     * Call the SSP to get a store ad
     * @param storeAdParams request body for the store ad auction
     * @return Call with a response for a StoreAdResponse
     */
    @POST("/sshb/openrtb2/auction")
    fun getStoreAd(@Body storeAdParams: StoreAdParams?): Call<StoreAdResponse?>?

    /**
     * Call the SSP event tracker
     * @param eventTrackingUrl URL to call for event tracking
     * @return Call with a void response
     */
    @GET
    fun callEventTracker(@Url eventTrackingUrl: String?): Call<Void?>?
}
