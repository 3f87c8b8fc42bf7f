/*
 * Bridges a location request to a server geofence refresh. A received non-null location starts
 * V3FetchAndSetGeofencesTask with the given setter, while a null location or a failed request just
 * calls the completion callback.
 */
package com.jalvator.feature.geofence

import android.location.Location
import com.jalvator.task.V3FetchAndSetGeofencesTask
import com.jalvator.feature.vertical.location.LocationListenerCallBack
import timber.log.Timber

class GeofenceServerLocationCallBack(val setter: GeofenceSetter, val callBack: GeofenceFeatureConfig.OnFinishedCallBack) : LocationListenerCallBack {

    override fun onLocationReceived(location: Location?) {
        if (location != null) {
            V3FetchAndSetGeofencesTask(location, setter, FinishedCallBack(callBack)).beginServiceTask()
        } else {
            Timber.e("Location was null!")
            callBack.onFinished()
        }
    }

    override fun onLocationFailed() {
        callBack.onFinished()
    }
}
