/*
 * Retrofit endpoints for a member's incentive data. Each suspend call sends the ebtoken and d_guid
 * headers, which may be null, and a required X-Platform header. It returns the raw Response, so
 * callers check the status before reading the body.
 */
package com.jalvator.api

import com.jalvator.api.responses.MilestonesResponse
import com.jalvator.feature.onboarding.response.RewardsHubResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface RakutenProgressBarApi {
    /**
     * Fetches the member's incentive milestones.
     */
    @GET("/api/v4/mobile/eligible-incentives/member/milestones")
    suspend fun getIncentivizedMilestones(
        @Header("ebtoken") authorization: String?,
        @Header("d_guid") dGuid: String?,
        @Header("X-Platform") platform: String
    ): Response<MilestonesResponse>

    /** The member's rewards hub: the progress bar, the hub's offer and its notification card. */
    @GET("/api/v4/mobile/eligible-incentives/member/rewards-hub")
    suspend fun getRewardsHub(
        @Header("ebtoken") authorization: String?,
        @Header("d_guid") dGuid: String?,
        @Header("X-Platform") platform: String
    ): Response<RewardsHubResponse>
}
