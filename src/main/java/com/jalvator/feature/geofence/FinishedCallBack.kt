package com.jalvator.feature.geofence

/** Hands a geofence task's completion on to the caller's finished callback. */
class FinishedCallBack(private val back: GeofenceFeatureConfig.OnFinishedCallBack) : GeofenceTaskListener {

    override fun onComplete() {
        back.onFinished()
    }
}
