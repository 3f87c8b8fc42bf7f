/*
 * Event posted with the geo-gating status when the user is blocked.
 */
package com.jalvator.task

import com.jalvator.api.responses.GeoGatingStatus

data class BlockingGeoGatingStatusEvent(val geoGatingStatus: GeoGatingStatus?)
