package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One store in one category, as the store sync builds the category lists; the category screens
 * read the pairs back as category -> stores and store -> categories.
 */
@Entity
class StoreCategoryBuildMapping(
    val categoryId: Long,
    val storeId: Long
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
