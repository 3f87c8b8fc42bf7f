package com.valvilio.corebase.analytics.branch

import java.io.Serializable

/**
 * The Branch link tracking that opened a store's detail ("tracking_branch_data" argument); the
 * detail screen hands it on to the shopping browser as it came.
 */
class TrackingBranchData : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
