/*
 * Room entity for a promotion id and its enabled flag, with sortOrder as the primary key that Room
 * auto-generates.
 */
package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class StorePromotionModel(
    val promotionId: Long?,
    val enabled: Boolean?
) {
    @PrimaryKey(autoGenerate = true)
    var sortOrder: Int? = null

    companion object
}
