/*
 * Exposes the settings endpoint as a Single of the decoded body.
 */
package com.data.api.fec

import com.data.api.response.ReferAFriendResponseFEC
import com.data.ext.mapResponse

import io.reactivex.Single

import javax.inject.Inject

class JalvatorTunerApiFEC @Inject constructor(private val jalvatorTunerEndpointFEC: JalvatorTunerEndpointFEC) {

    /**
     * Emits an error carrying the error body's text when the call is unsuccessful or the body is
     * null.
     */
    fun fetchSettings(): Single<ReferAFriendResponseFEC> = jalvatorTunerEndpointFEC.fetchSettings()
        .mapResponse()

}
