package com.jalvator.feature.vertical.location;

import timber.log.Timber;

/**
 * Ends a location request that no location met in time: the request leaves the pending list and its listener gets
 * the latest location handed in, or a failure when there is none.
 */
class RequestTimeoutRunnable implements Runnable {
    private final LocationRequestor requestor;
    private final LocationRequestor.JalvatorLocationRequest request;

    RequestTimeoutRunnable(LocationRequestor requestor, LocationRequestor.JalvatorLocationRequest request) {
        this.requestor = requestor;
        this.request = request;
    }

    @Override
    public void run() {
        if (!requestor.pendingRequests.remove(request)) {
            return;
        }
        Timber.i("*** Location request timed out");
        if (requestor.lastLocation != null) {
            request.listener.onLocationReceived(requestor.lastLocation);
        } else {
            request.listener.onLocationFailed();
        }
        if (requestor.pendingRequests.isEmpty()) {
            requestor.stopLocationUpdates();
        }
    }
}
