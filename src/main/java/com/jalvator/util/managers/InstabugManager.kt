/*
 * Offers a logEvent entry point that takes no action on its arguments.
 */
package com.jalvator.util.managers

object InstabugManager {
    fun logEvent(message: String?, type: String?) {
    }
}
