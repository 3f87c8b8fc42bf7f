/*
 * Declares one Retrofit call that posts experiment parameters with an Api-Key header and gets back
 * string keys mapped to values.
 */
package com.jalvator.abExperiment.network

import com.jalvator.abExperiment.network.params.LaunchDarklyExperimentParams
import com.jalvator.abExperiment.network.response.LaunchDarklyValue
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Api to access the A/B Test service
 */
interface LaunchDarklyApi {

    /**
     * The whole Response is returned, so the status and a possibly null body are left for the
     * caller to check.
     */
    @POST("/experiment/v4/featureflags_variation")
    suspend fun fetchVariations(
        @Header("Api-Key") apiKey: String,
        @Body launchDarklyExperimentParams: LaunchDarklyExperimentParams
    ): Response<Map<String, LaunchDarklyValue>?>
}
