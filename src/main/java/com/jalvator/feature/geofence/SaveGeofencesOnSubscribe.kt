package com.jalvator.feature.geofence

import com.jalvator.database.RewardsDatabase
import com.jalvator.database.room.entity.GeofenceModel
import rx.Observable
import rx.Subscriber

/** Stores the geofences just set in the database (replacing the last set), then completes; a failure is the error. */
class SaveGeofencesOnSubscribe(private val geofenceModels: List<GeofenceModel>) : Observable.OnSubscribe<Void?> {

    override fun call(subscriber: Subscriber<in Void?>) {
        try {
            RewardsDatabase.rewardsDatabase.geofenceDao().replaceAll(geofenceModels)
            subscriber.onCompleted()
        } catch (e: Exception) {
            subscriber.onError(e)
        }
    }
}
