/*
 * Room data access for the ScheduledCampaignModel table; it reads every row and can replace the
 * whole table with a new list as one transaction.
 */
package com.jalvator.database.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.jalvator.database.room.entity.ScheduledCampaignModel

@Dao
abstract class ScheduledCampaignDao {

    @Query("SELECT * FROM ScheduledCampaignModel")
    abstract fun getAll(): List<ScheduledCampaignModel>

    @Transaction
    open fun replaceAll(models: ArrayList<ScheduledCampaignModel>) {
        // Clearing first leaves exactly the given list in the table, and because both calls share
        // the transaction, a failed insert also undoes the delete.
        deleteAll()
        insertAll(models)
    }

    @Query("DELETE FROM ScheduledCampaignModel")
    abstract fun deleteAll()

    @Insert
    abstract fun insertAll(models: ArrayList<ScheduledCampaignModel>)
}
