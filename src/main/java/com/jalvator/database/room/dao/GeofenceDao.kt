/*
 * Stores the synced geofences keyed by geofenceId and lets a new set replace the whole table at
 * once.
 */
package com.jalvator.database.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.jalvator.database.room.entity.GeofenceModel

@Dao
abstract class GeofenceDao {

    @Query("SELECT * FROM GeofenceModel")
    abstract fun getAllGeofences(): List<GeofenceModel>

    /**
     * With REPLACE, a geofenceId that repeats in the list keeps its last row instead of failing
     * the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(geofences: List<GeofenceModel>)

    @Query("DELETE FROM GeofenceModel")
    abstract fun deleteAll()

    /** The geofences of a new sync replace the old ones in one transaction. */
    @Transaction
    open fun replaceAll(geofences: List<GeofenceModel>) {
        // Deleting first drops geofences that are missing from the new list. If insertAll throws,
        // the transaction rolls the delete back as well.
        deleteAll()
        insertAll(geofences)
    }
}
