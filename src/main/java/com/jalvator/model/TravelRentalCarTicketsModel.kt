package com.jalvator.model

import com.jalvator.task.FetchTravelRentalCarTicketsTask

class TravelRentalCarTicketsModel
/**
 * Create a new instance.
 *
 * @param isUsingNavigationDrawer Indicates whether this instance is being used within the
 * context of a navigation drawer.
 */
(isUsingNavigationDrawer: Boolean) : BaseFeaturedModel(isUsingNavigationDrawer) {
    override fun load(vararg args: String) {
        super.load(*args)
        // Each load creates a new task, assigns it to service and runs it after the base load. The
        // base load runs first.
        service = FetchTravelRentalCarTicketsTask("travel - rental car and tickets")
        service.execute()
    }
}
