package com.jalvator.adapter

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Date

/**
 * The feed's GraphQL DateTime scalar as a [Date]: an ISO-8601 date-time, with an offset or in UTC without one,
 * or milliseconds since the epoch.
 */
object DateTimeCustomAdapter : CustomTypeAdapter<Date> {

    override fun decode(value: CustomTypeValue<*>): Date {
        val raw = value.value
        if (raw is Number) {
            return Date(raw.toLong())
        }
        val text = raw.toString()
        val instant = try {
            OffsetDateTime.parse(text).toInstant()
        } catch (e: java.time.format.DateTimeParseException) {
            LocalDateTime.parse(text).toInstant(ZoneOffset.UTC)
        }
        return Date.from(instant)
    }

    override fun encode(value: Date): CustomTypeValue<*> =
        CustomTypeValue.GraphQLString(Instant.ofEpochMilli(value.time).toString())
}
