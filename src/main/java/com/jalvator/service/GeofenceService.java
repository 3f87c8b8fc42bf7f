package com.jalvator.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import callbacks.IndexedCallback;

import geofence.GeofenceFeature;
import geofence.GeofenceManager;

import timber.log.Timber;

/**
 * Sets up geofencing while holding a wake lock and schedules itself to run again 12 hours later.
 * When geofencing is not supported, the geofence manager is cleaned up and the service stops.
 */
public class GeofenceService extends Service {

    public static final int REQUEST_CODE = 0;

    //value returned from onStartCommand
    private static final int DEFAULT_FLAGS = START_STICKY;

    public PowerManager.WakeLock wakeLock;
    //reference to the main manager
    public GeofenceManager geofenceManager;
    public boolean running;

    /** Starts the service: the geofences are set up at once and again every 12 hours. */
    public static void start(Context context) {
        context.startService(new Intent(context, GeofenceService.class));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        //use a powermanager for the  wakelock to prevent the go to sleep before everything is finished
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GeofenceService");
        //with reference counting the acquires and release calls are done per instance.
        // Since we are using one instance the acquire and release should be use in a  mutual exclusive way
        wakeLock.setReferenceCounted(false);
        geofenceManager = new GeofenceManager(GeofenceService.this);
        running = false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("on Start Command");
        //if is currently running just avoid the execution
        if (running) {
            return DEFAULT_FLAGS;
        }

        //hold a two minutes wake lock while the work is being done
        wakeLock.acquire(2 * 60 * 1000L);
        // Set only after the lock is held, so repeated starts while work is in flight return early
        // and never re-acquire it; the timed lock lasts 2 * 60 * 1000 = 120,000 ms.
        running = true;
        GeofenceFeature geofence = GeofenceFeature.INSTANCE;

        //geofencing is not supported on this device: clean up and stop
        if (!geofence.isFeatureSupported()) {
            // Both outcomes end the same way, so the wake lock is freed and the service stops
            // whether stopping geofencing succeeds or fails.
            geofenceManager.stopGeofencing(new GeofenceManager.Callback() {
                @Override
                public final void onError(Exception mappedException) {
                    GeofenceService.this.releaseWakeLockAndStop();
                }

                @Override
                public final void onSuccess() {
                    GeofenceService.this.releaseWakeLockAndStop();
                }
            });
            return DEFAULT_FLAGS;
        }

        //Create a PendingIntent that starts this service again in the future
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(this, GeofenceService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The same Intent and request code are used on every run, so each set() replaces the
        // earlier alarm. The delay is 12 * 3,600,000 = 43,200,000 ms, which fits in an int.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        //schedule a one-shot wakeup alarm 12 hours from now (wall clock time)
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (12 * 60 * 60 * 1000), pendingIntent);
        geofence.setupGeofences(GeofenceService.this, geofenceManager, new IndexedCallback(this, 23));
        return DEFAULT_FLAGS;
    }

    public final void releaseWakeLockAndStop() {
        //release the wakelock
        Timber.i("Stop and release wake lock");
        // Cleared before stopping so a later start does the work again.
        running = false;
        // With reference counting off, this single release frees the lock however many times
        // onStartCommand acquired it.
        wakeLock.release();
        stopSelf();
    }
}
