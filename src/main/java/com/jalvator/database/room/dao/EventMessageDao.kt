/*
 * Keeps the event message buffer: rows are appended with generated ids, read back oldest first in
 * batches of a given size, and deleted by id or cleared.
 */
package com.jalvator.database.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.jalvator.database.room.entity.EventMessageModel

@Dao
interface EventMessageDao {

    @Insert
    fun insert(message: EventMessageModel)

    @Query("SELECT COUNT(*) FROM EventMessageModel")
    fun count(): Int

    /** The oldest messages first, at most limit of them. */
    @Query("SELECT * FROM EventMessageModel ORDER BY id ASC LIMIT :limit")
    fun select(limit: Int): List<EventMessageModel>

    @Query("DELETE FROM EventMessageModel WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Query("DELETE FROM EventMessageModel")
    fun deleteAll()
}
