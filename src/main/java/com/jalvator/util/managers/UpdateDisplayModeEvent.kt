package com.jalvator.util.managers

import java.io.Serializable

/**
 * Event carrying the display mode the app should switch to.
 */
data class UpdateDisplayModeEvent(private var shouldDisplayRakutenMode: Boolean): Serializable
