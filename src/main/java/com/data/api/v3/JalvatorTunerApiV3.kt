/*
 * Singleton wrapper that fetches referral settings as a bare ReferAFriendResponse, while the FEC
 * variant returns them inside a wrapper.
 */
package com.data.api.v3

import com.data.api.response.ReferAFriendResponse
import com.data.ext.mapResponse

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class JalvatorTunerApiV3 @Inject constructor(private val jalvatorTunerEndpoint: JalvatorTunerEndpointV3) {

    /**
     * Fails on a non-success status or a null body.
     */
    fun fetchSettings(): Single<ReferAFriendResponse> = jalvatorTunerEndpoint.fetchSettings()
        .mapResponse()

}
