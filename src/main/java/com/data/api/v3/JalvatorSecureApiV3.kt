/*
 * Fetches a member's referral status and unwraps the response into its body or an error.
 */
package com.data.api.v3

import com.data.api.response.ReferralStatusResponse
import com.data.ext.mapResponse

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class JalvatorSecureApiV3 @Inject constructor(
    private val jalvatorSecureEndpointV3: JalvatorSecureEndpointV3
) {

    /**
     * Both values are sent as request headers, not as query parameters.
     */
    fun fetchReferralStatus(deviceGuid: String, ebtoken: String): Single<ReferralStatusResponse> =
        jalvatorSecureEndpointV3.fetchReferralStatus(deviceGuid, ebtoken)
            .mapResponse()

}
