package com.jalvator.receiver;

/**
 * The geofence receiver of older Android releases, whose broadcasts keep the device awake while they are handled,
 * which allows the handling the longer time.
 */
public class GeofenceWakefulBroadcastReceiver extends GeofenceBroadcastReceiver {

    @Override
    protected boolean longerTimeout() {
        return true;
    }
}
