package com.jalvator.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zone that the server's dates without a zone are written in (UTC), and the format in
 * which the referral screens show a day.
 */
public final class DateTimeHelper {

    /** A day as the referral lists show it, e.g. "Mar 5, 2024". */
    public static final SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    private DateTimeHelper() {}

    public static TimeZone getTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }
}
