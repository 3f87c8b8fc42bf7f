/*
 * Room data access for StoreCategoryModel rows, which link store ids to category ids. It reads all
 * rows or one store's rows, bulk-inserts, changes a row's sortOrder, and deletes one store's rows
 * or every row.
 */
package com.jalvator.database.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.jalvator.database.room.entity.StoreCategoryModel

@Dao
interface StoreCategoryDao {

    @Query("SELECT * FROM StoreCategoryModel")
    fun getAll(): List<StoreCategoryModel>

    @Query("SELECT * FROM Category INNER JOIN StoreCategoryModel ON Category.id=StoreCategoryModel.categoryId " +
            "WHERE StoreCategoryModel.storeId=:storeId ORDER BY StoreCategoryModel.sortOrder asc")
    fun getCategoriesByStoreId(storeId: Long): List<StoreCategoryModel>

    @Query("UPDATE StoreCategoryModel SET sortOrder=:sortOrder WHERE categoryId=:storeId")
    fun updateSortOrder(storeId: Long?, sortOrder: Long)

    @Insert
    fun insertAll(models: ArrayList<StoreCategoryModel>)

    /**
     * This matches the storeId column, not the primary key, so it removes every link for that
     * store.
     */
    @Query("DELETE FROM StoreCategoryModel WHERE storeId=:id")
    fun deleteById(id: Long)

    @Query("DELETE FROM StoreCategoryModel")
    fun deleteAll()
}
