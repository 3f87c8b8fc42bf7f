/*
 * Room data access for StorePromotionModel. Its main job is upserting a batch, which checks each
 * model for an existing promotionId and then either updates or inserts it, all in one transaction.
 */
package com.jalvator.database.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.jalvator.database.room.entity.StorePromotionModel

@Dao
abstract class StorePromotionDao {

    @Query("SELECT * FROM StorePromotionModel")
    abstract fun getAll(): List<StorePromotionModel>

    /**
     * This returns the id back only as an existence check; when no row has that promotionId, it
     * returns null.
     */
    @Query("SELECT promotionId FROM StorePromotionModel WHERE promotionId=:id")
    abstract fun findById(id: Long): Long?

    @Update
    abstract fun update(promotion: StorePromotionModel)

    @Insert
    abstract fun insert(promotion: StorePromotionModel)

    @Transaction
    open fun upsertAll(models: ArrayList<StorePromotionModel>) {
        models.forEach { model ->
            if (model.promotionId?.let { findById(it) } != null) {
                update(model)
            } else {
                insert(model)
            }
        }
    }

    @Query("DELETE FROM StorePromotionModel")
    abstract fun deleteAll()
}
