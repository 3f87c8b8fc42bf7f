package geofence

import android.content.Context
import com.jalvator.feature.geofence.GeofenceFeatureConfig
import com.jalvator.feature.geofence.GeofenceServerLocationCallBack
import com.jalvator.feature.vertical.location.LocationRequestor
import com.jalvator.util.SharedPreferencesHelper
import kotlin.math.max
import kotlin.math.min

/** The geofence service's view of the geofence feature (GeofenceFeatureConfig decides where it is offered). */
object GeofenceFeature {

    fun isFeatureSupported(): Boolean = GeofenceFeatureConfig.isFeatureSupported()

    /** Looks up the device's location, then fetches and sets the geofences around it; [done] is called at the end. */
    fun setupGeofences(context: Context, manager: GeofenceManager, done: GeofenceFeatureConfig.OnFinishedCallBack) {
        val seconds = max(min(SharedPreferencesHelper.getSharedPreferences().getInt("KEY_GEOFENCE_LOCATION_REQUEST_TIMEOUT_SEC", 5), 60), 1)
        LocationRequestor(context).requestLocation(seconds.toDouble(), 200.0, 20.0, GeofenceServerLocationCallBack(manager.setter, done))
    }
}
