package com.jalvator.feature.vertical.giftCardsRedemption.shared

import com.jalvator.util.DateFormatterFeatureConfig
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Date

/**
 * A date of the gift card service (an ISO-8601 instant, date-time with offset, or plain date); a
 * plain date starts at midnight in UTC with [inUtc], else in the device's zone. Null when [text] is
 * null or none of these.
 */
fun DateFormatterFeatureConfig.parseDate(text: String?, inUtc: Boolean): Date? {
    if (text.isNullOrBlank()) return null
    val instant = try {
        OffsetDateTime.parse(text).toInstant()
    } catch (e: DateTimeParseException) {
        try {
            Instant.parse(text)
        } catch (e: DateTimeParseException) {
            try {
                LocalDate.parse(text).atStartOfDay(if (inUtc) ZoneOffset.UTC else ZoneId.systemDefault()).toInstant()
            } catch (e: DateTimeParseException) {
                null
            }
        }
    }
    return instant?.let { Date.from(it) }
}
