/*
 * Posted on the event bus with the location a successful fetch returned.
 */
package com.jalvator.util

import android.location.Location

class LocationFetchedSuccessEvent(val location: Location)
