package com.jalvator.api.responses

import com.jalvator.util.DateFormatterFeatureConfig
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CashBackForChangeDonation(
    @SerializedName("totalCumulativeAmount")
    val totalCumulativeAmount: String,
    @SerializedName("effectiveDate")
    val effectiveDate: String,
    @SerializedName("contributions")
    val contributions: List<CashBackForChangeContribution>
) {
    // Falls back to the current date when the effective date is blank or cannot be parsed
    fun getDonationEffectiveDate(): Date {
        if (effectiveDate.isNotBlank()) {
            // The pattern needs a space between date and time and three millisecond digits, such
            // as "2020-01-31 13:45:00.123"; a null result drops through to the fallback.
            DateFormatterFeatureConfig.parseDate(effectiveDate, "yyyy-MM-dd' 'HH:mm:ss'.'SSS")?.let { date ->
                return date
            }
        }
        return Date()
    }
}
