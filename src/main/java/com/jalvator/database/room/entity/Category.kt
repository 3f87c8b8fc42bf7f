package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A store category, the table that the store-category queries join on its id.
 */
@Entity(tableName = "Category")
class Category(
    @PrimaryKey
    val id: Long,
    val name: String?,
    val parentId: Long?
)
