package com.jalvator.feature.navigation

/**
 * The state of the main screen's navigation that its screens read: whether the main screen (its toolbar, side
 * menu and bottom bar) is in front, and whether a screen asked to go Up that the main screen has not served yet.
 */
object NavigationManager {

    /** The main screen is in front. */
    @JvmField
    var isNavigationActive = false

    /** A screen asked to go Up; cleared once the main screen went Up. */
    @JvmField
    var isUpNavigationRequested = false
}
