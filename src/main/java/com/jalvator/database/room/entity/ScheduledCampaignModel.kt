package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jalvator.util.DateFormatterFeatureConfig

@Entity
class ScheduledCampaignModel(
    var endDate: Long? = 0,
    var startDate: Long? = 0,
    var title: String? = null,
    var campaignName: String? = null,
    var campaignId: Long? = 0,
    var campaignType: String? = null
) {

    @PrimaryKey(autoGenerate = true)
    var statusCode: Int? = null

    override fun toString(): String {
        // Null dates count as 0. The stored value is multiplied by 1000 before formatting, so 1700
        // is passed as 1700000.
        val endDateText = DateFormatterFeatureConfig.formatTimestamp((endDate ?: 0) * 1000, "MM/dd/yyyy h:mm a")
        val startDateText = DateFormatterFeatureConfig.formatTimestamp((startDate ?: 0) * 1000, "MM/dd/yyyy h:mm a")
        return "ScheduledCampaignResponse [endDate: $endDateText, startDate: $startDateText, title: $title, campaignName: $campaignName, campaignId: $campaignId, campaignType: $campaignType]"
    }

    companion object
}
