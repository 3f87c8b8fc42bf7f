/*
 * Receives the outcome of a geo-gating status fetch: a blocked status or a failure.
 */
package com.jalvator.task

import com.jalvator.api.responses.GeoGatingStatus

interface FetchGeoGatingStatusCallback {
    fun onSuccess(geoGatingStatus: GeoGatingStatus)
    fun onFailure()
}
