/*
 * Receives the outcome of a location request: either a location or a failure.
 */
package com.jalvator.feature.vertical.location;

import android.location.Location;

public interface LocationListenerCallBack {
    void onLocationReceived(Location location);
    void onLocationFailed();
}
