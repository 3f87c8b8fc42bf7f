/*
 * A featured campaign entry parsed by Gson, whose date fields map from startDate and endDate in
 * milliseconds.
 */
package com.jalvator.api.responses

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

const val FEATURED_STORE_PROMOTION = "featured_store_promotion"

data class FeaturedCampaign(
    @SerializedName("startDate")
    var startDateMs: Long,

    @SerializedName("endDate")
    var endDateMs: Long,

    @SerializedName("type")
    var type: String,

    @SerializedName("properties")
    var properties: Properties?
) {
    /**
     * Validates against the Properties passed in, not the field. The start must be positive and
     * strictly before the end: start 1000 with end 1000 fails. The type must match
     * case-insensitively.
     */
    fun isValid(properties: Properties): Boolean {
        return startDateMs >= 1L &&
                startDateMs <= endDateMs - 1L &&
                !TextUtils.isEmpty(properties.tabName) &&
                properties.campaignId > 0L &&
                FEATURED_STORE_PROMOTION.equals(type, true)
    }
}
