package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A geofence around a store with in-store offers, as the geofence sync last delivered it.
 */
@Entity
class GeofenceModel(
    @PrimaryKey
    val geofenceId: String,
    val latitude: Double?,
    val longitude: Double?,
    val radius: Double?
)
