package com.jalvator.usc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the card wallet's requests.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** The current time as an HTTP date (RFC 1123, GMT), for the signed requests' Date header. */
    public static String getCurrentDateString() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
