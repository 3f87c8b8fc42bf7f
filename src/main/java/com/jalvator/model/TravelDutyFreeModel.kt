/*
 * Featured model whose load() runs the base load first, then starts FetchTravelDutyFreeTask with a
 * fixed label.
 */
package com.jalvator.model

import com.jalvator.task.FetchTravelDutyFreeTask

class TravelDutyFreeModel(isUsingNavigationDrawer: Boolean) : BaseFeaturedModel(isUsingNavigationDrawer) {

    override fun load(vararg args: String) {
        super.load(*args)
        service = FetchTravelDutyFreeTask("travel - duty free")
        service.execute()
    }
}
