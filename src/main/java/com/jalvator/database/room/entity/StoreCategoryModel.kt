/*
 * Room entity linking a store id to a category id, with sortOrder as the primary key that Room
 * auto-generates.
 */
package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class StoreCategoryModel(
    val storeId: Long?,
    val categoryId: Long?
) {
    @PrimaryKey(autoGenerate = true)
    var sortOrder: Int? = null

    companion object
}
