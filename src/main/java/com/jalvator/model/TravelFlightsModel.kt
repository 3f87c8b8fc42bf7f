/*
 * Featured model whose load() runs the base load first, then starts FetchTravelFlightsTask with a
 * fixed label.
 */
package com.jalvator.model

import com.jalvator.task.FetchTravelFlightsTask

class TravelFlightsModel(isUsingNavigationDrawer: Boolean) : BaseFeaturedModel(isUsingNavigationDrawer) {

    override fun load(vararg args: String) {
        super.load(*args)
        service = FetchTravelFlightsTask("travel - flight/duty free")
        service.execute()
    }
}
