/*
 * Event class whose only data is a non-null android.location.Location.
 */
package com.jalvator.feature.vertical.location

import android.location.Location

class LocationFetchedSuccessEvent(val location: Location)
