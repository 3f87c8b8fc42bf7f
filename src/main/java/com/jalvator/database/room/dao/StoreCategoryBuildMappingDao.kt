package com.jalvator.database.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.jalvator.database.room.entity.StoreCategoryBuildMapping

@Dao
abstract class StoreCategoryBuildMappingDao {

    @Query("SELECT * FROM StoreCategoryBuildMapping")
    abstract fun getAll(): List<StoreCategoryBuildMapping>

    @Insert
    abstract fun insertAll(mappings: List<StoreCategoryBuildMapping>)

    @Query("DELETE FROM StoreCategoryBuildMapping")
    abstract fun deleteAll()

    /** The pairs of a new store sync replace the old ones in one transaction. */
    @Transaction
    open fun replaceAll(mappings: List<StoreCategoryBuildMapping>) {
        deleteAll()
        insertAll(mappings)
    }
}
