package com.jalvator.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.jalvator.feature.geofence.GeofenceFeatureConfig;

import timber.log.Timber;

/**
 * The periodic geofence job of Android 8 and later (scheduled every 12 hours): where geofencing is
 * offered, the geofences around the device's location are set again; the work goes on after the
 * job has returned, so the job itself is finished at once.
 */
public class GeofenceServiceApi26 extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (GeofenceFeatureConfig.INSTANCE.isFeatureSupported()) {
            Timber.d("Refresh geofences from the scheduled job");
            GeofenceFeatureConfig.INSTANCE.refreshGeofences(this);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
