package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "CampaignCouponModel"
)
data class CampaignCouponModel(
    val couponId: Long?,
    val sortOrder: Int?
) {
    /**
     * Leave this null on new rows so that Room assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    var rank: Int? = null

    companion object
}
