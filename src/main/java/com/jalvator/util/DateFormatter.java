package com.jalvator.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * The Class DateFormatter.  Manages date format writing and format reading, set zones
 */
public final class DateFormatter {

    /**
     * Format millis.
     *
     * @param millis        the millis
     * @param formatPattern the format pattern
     * @return the string
     */
    public static String formatMillis(long millis, String formatPattern) {
        // Zero or negative millis give null rather than the epoch. A bad pattern throws, is
        // logged, and also gives null.
        if (millis > 0) {
            try {
                // Uses the device's default locale and time zone, unlike parseDateInZone.
                return new SimpleDateFormat(formatPattern).format(millis);
            } catch (Exception e) {
                Timber.e(e, "Failed to parse date: " + millis);
            }
        }
        return null;
    }

    /**
     * Format date.
     *
     * @param date          the date
     * @param formatPattern the format pattern
     * @return the string
     */
    public static String formatDate(Date date, String formatPattern) {
        if (date != null) {
            try {
                return new SimpleDateFormat(formatPattern).format(date);
            } catch (Exception e) {
                Timber.e(e, "Failed to parse date: " + date);
            }
        }
        return null;
    }

    /**
     * Convert between date patterns
     *
     * @param date             the date
     * @param formatPattern    the format pattern
     * @param newFormatPattern the new format pattern
     * @return the string in the new format
     */
    public static String reformatDate(String date, String formatPattern, String newFormatPattern) {
        // Parsing uses Locale.US and the DateTimeHelper zone, while formatting uses device
        // defaults. Null comes back if either step fails.
        return formatDate(parseDateInZone(date, formatPattern), newFormatPattern);
    }

    /**
     * Get millis from a date string
     *
     * @param dateString    the date string
     * @param formatPattern the format pattern
     * @return the started at millis
     */
    public static long parseToMillis(String dateString, String formatPattern) {
        Date date = parseDate(dateString, formatPattern);
        // Empty or unparseable input gives 0, which cannot be told apart from the epoch itself.
        return date != null ? date.getTime() : 0;
    }

    /**
     * Gets the millis from a date string in the time zone from {@link DateTimeHelper}
     *
     * @param dateString the date string
     * @param format     the format
     * @return millis
     */
    public static long parseToMillisInZone(String dateString, String format) {
        Date date = parseDateInZone(dateString, format);
        return null != date ? date.getTime() : 0;
    }

    /**
     * Gets the date from a date string in given format
     *
     * @param dateString the date string
     * @param format     the format
     * @return Date
     */
    public static Date parseDate(String dateString, String format) {
        // Only ParseException is caught. An invalid pattern throws IllegalArgumentException out to
        // the caller.
        if (!TextUtils.isEmpty(dateString)) {
            try {
                return new SimpleDateFormat(format).parse(dateString);
            } catch (ParseException e) {
                Timber.e(e, "Failed to parse date: " + dateString);
            }
        }
        return null;
    }

    /**
     * Gets the date from a date string in given format in the time zone from {@link DateTimeHelper}
     *
     * @param dateString the date string
     * @param format     the format
     * @return Date
     */
    public static Date parseDateInZone(String dateString, String format) {
        if (!TextUtils.isEmpty(dateString)) {
            try {
                // Locale.US fixes month and day names for parsing, whatever the device language.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
                simpleDateFormat.setTimeZone(DateTimeHelper.getTimeZone());
                return simpleDateFormat.parse(dateString);
            } catch (ParseException e) {
                Timber.e(e, "Failed to parse date: " + dateString);
            }
        }
        return null;
    }

    /**
     * To date.
     *
     * @param millis the millis
     * @return the date
     */
    public static Date toDate(long millis) {
        // Non-positive millis map to null, matching formatMillis.
        return millis > 0 ? new Date(millis) : null;
    }
}
