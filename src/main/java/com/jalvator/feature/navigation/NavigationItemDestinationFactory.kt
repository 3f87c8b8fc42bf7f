package com.jalvator.feature.navigation

import com.jalvator.event.LaunchFragmentEvent

/**
 * Makes the destination of a navigation entry: the request that opens its screen in the main screen's content,
 * tagged with the tracking source of the entry.
 */
class NavigationItemDestinationFactory {

    fun createDestination(fragmentClass: Class<*>, sourceResId: Int): LaunchFragmentEvent =
        LaunchFragmentEvent(fragmentClass, sourceResId)
}
