package com.jalvator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;
import com.jalvator.feature.geofence.GeofenceFeatureConfig;

/**
 * Receives the geofence transitions that Play services report for the geofences the app set (the stores near the
 * member) and hands them to {@link GeofenceFeatureConfig}, keeping the broadcast alive until it has finished.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            return;
        }
        final PendingResult pending = goAsync();
        GeofenceFeatureConfig.INSTANCE.handleGeofencingEvent(context.getApplicationContext(), event, pending::finish, longerTimeout());
    }

    /** Whether the handling may take the longer time that a wakeful broadcast allows. */
    protected boolean longerTimeout() {
        return false;
    }
}
