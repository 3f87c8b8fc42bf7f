/*
 * Forwards each fused-location update to the LocationRequestor it was built with, which checks it
 * against the pending requests. A null result, or a result without a location, is logged and
 * dropped, so the requests wait for a later update or their timeout.
 */
package com.jalvator.feature.vertical.location;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Date;

import timber.log.Timber;

class LocationResultCallback extends LocationCallback {
    private final LocationRequestor requestor;

    public LocationResultCallback(LocationRequestor requestor) {
        this.requestor = requestor;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Timber.i("*** onLocationResult");
        if (locationResult == null) {
            Timber.w("*** *** locationResult is NULL!");
            return;
        }

        // Only the newest location in the batch is checked.
        Location location = locationResult.getLastLocation();
        if (location == null) {
            Timber.w("*** *** lastLocation is NULL!");
            return;
        }

        Timber.d("*** *** Location - accuracyInMeters: %f | recencySeconds: %s", location.getAccuracy(), new Date(location.getTime()));
        requestor.handleLocationReceived(location);
    }
}
