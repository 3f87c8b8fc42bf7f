package com.jalvator.util

import android.text.TextUtils
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the current region writes them. The US writes month first (MM/dd/yyyy), Canada the ISO
 * order (yyyy-MM-dd), the UK day first (dd/MM/yyyy). Also parses the date texts the server sends.
 */
object DateFormatterFeatureConfig : FeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager) {

    private const val US_PATTERN = "MM/dd/yyyy"
    private const val CA_PATTERN = "yyyy-MM-dd"
    private const val UK_PATTERN = "dd/MM/yyyy"

    /** Forms of dates the server sends, tried in this order when no pattern is given. */
    private val SERVER_PATTERNS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX",
        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd' 'HH:mm:ss'.'SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
    )

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region in listOf(USRegion, CARegion, UKRegion)

    /** The date pattern of the current region. */
    @JvmStatic
    fun getDatePattern(): String? = when (region) {
        CARegion -> CA_PATTERN
        UKRegion -> UK_PATTERN
        else -> US_PATTERN
    }

    fun getDateFormat(): String = getDatePattern() ?: US_PATTERN

    /**
     * Whether the account's creation date arrives as date text ("yyyy-MM-dd HH:mm:ss.SSS"); in the
     * other regions it arrives in epoch seconds.
     */
    @JvmStatic
    fun usesDateStringFormat(): Boolean = region != CARegion

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = format(Date(millis), pattern)

    @JvmStatic
    fun formatDate(pattern: String, date: Date): String = format(date, pattern)

    /**
     * A date text of the server written in pattern; the text itself when it is none of the known
     * forms. With inUtc the server's time is read as UTC.
     */
    @JvmStatic
    fun formatDate(dateText: String?, pattern: String?, inUtc: Boolean): String {
        if (dateText == null) return ""
        val date = parseAny(dateText, inUtc) ?: return dateText
        return format(date, pattern ?: getDateFormat())
    }

    @JvmStatic
    fun formatMillis(millis: Long, pattern: String?): String = format(Date(millis), pattern ?: getDateFormat())

    @JvmStatic
    fun formatTimestamp(millis: Long, pattern: String): String = format(Date(millis), pattern)

    /** The date of text in pattern, or null when it does not match. */
    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date? {
        if (TextUtils.isEmpty(text)) return null
        return try {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text!!)
        } catch (e: ParseException) {
            null
        }
    }

    /** The time of text in pattern in milliseconds; 0 when it does not match. */
    @JvmStatic
    fun parseDateToMillis(text: String?, pattern: String): Long = parseDate(text, pattern)?.time ?: 0L

    /** text read in fromPattern and written in toPattern (the region's when null); null when it does not match. */
    @JvmStatic
    fun reformatDate(text: String?, fromPattern: String, toPattern: String?): String? =
        parseDate(text, fromPattern)?.let { format(it, toPattern ?: getDateFormat()) }

    private fun parseAny(text: String, inUtc: Boolean): Date? {
        if (text.matches(Regex("\\d+"))) {
            val number = text.toLong()
            return Date(if (number < 100_000_000_000L) number * 1000 else number)
        }
        for (pattern in SERVER_PATTERNS) {
            val format = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
            if (inUtc) format.timeZone = TimeZone.getTimeZone("UTC")
            try {
                return format.parse(text)
            } catch (ignored: ParseException) {
                // try the next form
            }
        }
        return null
    }

    private fun format(date: Date, pattern: String?): String =
        SimpleDateFormat(pattern ?: getDateFormat(), Locale.getDefault()).format(date)
}
