package com.jalvator.feature.vertical.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import timber.log.Timber;

/**
 * Requests a location from the current location provider.<br>
 *
 * A location is delivered to each pending request once it meets the request's maximum accuracy
 * and recency; a request's timeout runnable is scheduled when the request is made.
 */
public class LocationRequestor {

    /*
     * ------------------------------
     * Fields
     * ------------------------------
     */
    public final Handler handler;
    // Location Helper fields
    public boolean isRequesting;
    /**
     * Holds the latest location handed in, even if no pending request accepted it.
     */
    public Location lastLocation;
    public final FusedLocationProviderClient locationClient;
    public final LocationCallback locationCallback;
    public final ArrayList<JalvatorLocationRequest> pendingRequests;

    /**
     * A request stays in pendingRequests until a location meets both limits or its timeout runs.
     */
    public class JalvatorLocationRequest {
        public RequestTimeoutRunnable timeoutRunnable;
        public double maxAccuracyMeters;
        public double maxRecencySeconds;
        public LocationListenerCallBack listener;
    }

    /*
     * ------------------------------
     * Lifecycle
     * ------------------------------
     */
    public LocationRequestor(Context context) {
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        pendingRequests = new ArrayList<>();
        // A Handler created this way uses the constructing thread's looper. Timeouts run on that
        // thread, so construct on a looper thread.
        handler = new Handler();
        locationCallback = new LocationResultCallback(this);
    }

    /*
     * ------------------------------
     * Public methods
     * ------------------------------
     */
    public final void requestLocation(double locationTimeout, double maxAccuracyMeters, double maxRecencySeconds, LocationListenerCallBack locationListenerCallBack) {
        JalvatorLocationRequest request = new JalvatorLocationRequest();
        request.maxAccuracyMeters = maxAccuracyMeters;
        request.maxRecencySeconds = maxRecencySeconds;
        request.listener = locationListenerCallBack;
        request.timeoutRunnable = new RequestTimeoutRunnable(this, request);
        pendingRequests.add(request);

        // The timeout is given in seconds. For example, 2.5 gives 2500 ms. It is scheduled before
        // the lookup so a request ends even if no location arrives.
        handler.postDelayed(request.timeoutRunnable, (long) (locationTimeout * 1000.0));

        locationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        handleLocationReceived(location);
                    }
                    // No cached location met the request: fresh ones are asked for, and the callback hands them in.
                    if (pendingRequests.contains(request) && !isRequesting) {
                        isRequesting = true;
                        locationClient.requestLocationUpdates(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build(), locationCallback, handler.getLooper());
                    }
                })
                .addOnFailureListener(e -> {
                    // A request still waiting is answered here, so its timeout must not answer it again.
                    if (pendingRequests.remove(request)) {
                        handler.removeCallbacks(request.timeoutRunnable);
                        locationListenerCallBack.onLocationFailed();
                    }
                });
    }

    public final void handleLocationReceived(Location location) {
        Timber.i("*** handleLocationReceived");
        lastLocation = location;
        Iterator<JalvatorLocationRequest> iterator = pendingRequests.iterator();

        // check if current location of device meets the requirements of the pending request, and try to fulfill it if possible.
        while (iterator.hasNext()) {
            JalvatorLocationRequest next = iterator.next();

            long locationTimestamp = location.getTime();
            long recencyMillis = System.currentTimeMillis() - locationTimestamp;
            // Recency uses a strict limit. With maxRecencySeconds 60, a location exactly 60000 ms
            // old is rejected.
            boolean isLocationRecent = recencyMillis < next.maxRecencySeconds * 1000.0;
            // Accuracy is a radius, so a smaller value is better. A value equal to the limit is
            // accepted.
            boolean isLocationAccurate = location.getAccuracy() <= next.maxAccuracyMeters;
            if (isLocationAccurate && isLocationRecent) {
                // The request is removed and its timeout cancelled before notifying, so its
                // listener is not also called by the timeout.
                iterator.remove();
                handler.removeCallbacks(next.timeoutRunnable);

                Timber.i("*** *** onLocationReceived - accuracyInMeters: %f | recencySeconds: %s", location.getAccuracy(), new Date(location.getTime()));
                next.listener.onLocationReceived(location);
            } else {
                // A rejected request keeps waiting for a later location or its timeout.
                Timber.i("*** *** Invalid/unaccepted location!");
            }
        }

        // stop location updates if all current pending requests are fulfilled.
        if (pendingRequests.isEmpty()) {
            stopLocationUpdates();
        }
    }

    /**
     * Stops receiving location update callbacks and notifications.
     * Invoked automatically once all pending requests have been fulfilled.
     */
    public final void stopLocationUpdates() {
        Timber.i("stop");
        // Guarded by isRequesting, so repeated calls do nothing after the first stop.
        if (isRequesting) {
            Timber.d("*** Removed location updates.");
            locationClient.removeLocationUpdates(locationCallback);

            isRequesting = false;
        } else {
            Timber.d("*** No location request in progress.. Ignored!");
        }
    }
}
