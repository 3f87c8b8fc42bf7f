package geofence;

import android.content.Context;

import com.jalvator.feature.geofence.GeofenceSetter;

/**
 * The geofence service's handle on the device's monitored geofences: the program's GeofenceSetter does the work.
 */
public class GeofenceManager {

    public interface Callback {
        void onSuccess();

        void onError(Exception mappedException);
    }

    private final GeofenceSetter setter;

    public GeofenceManager(Context context) {
        setter = new GeofenceSetter(context);
    }

    public GeofenceSetter getSetter() {
        return setter;
    }

    /** Stops monitoring every geofence this app registered. */
    public void stopGeofencing(final Callback callback) {
        setter.stopMonitoring(new GeofenceSetter.CallBack() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
