/*
 * Featured model whose load() runs the base load first, then starts FetchTravelHotelsTask with a
 * fixed label.
 */
package com.jalvator.model

import com.jalvator.task.FetchTravelHotelsTask

class TravelHotelsModel(isUsingNavigationDrawer: Boolean) : BaseFeaturedModel(isUsingNavigationDrawer) {

    override fun load(vararg args: String) {
        super.load(*args)
        service = FetchTravelHotelsTask("travel - hotels")
        service.execute()
    }
}
