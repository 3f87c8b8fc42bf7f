/*
 * Featured model whose load() runs the base load first, then starts FetchTravelKoreaTravelTask
 * with a fixed label string.
 */
package com.jalvator.model

import com.jalvator.task.FetchTravelKoreaTravelTask

class TravelKoreaTravelModel(isUsingNavigationDrawer: Boolean) : BaseFeaturedModel(isUsingNavigationDrawer) {

    override fun load(vararg args: String) {
        super.load(*args)
        service = FetchTravelKoreaTravelTask("travel - korea travel")
        service.execute()
    }
}
