package com.jalvator.util;

import android.widget.TextView;

import java.util.Locale;

/**
 * The parts of a campaign's remaining time (a time already past counts as none), and the countdown
 * text of a campaign header.
 */
public final class CountdownHelper {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private CountdownHelper() {
    }

    /** Whole days. */
    public static int getDays(long millis) {
        return millis <= 0 ? 0 : (int) (millis / DAY);
    }

    /** Whole hours: all of them, so take the days off first to get the hours of the last day. */
    public static int getHours(long millis) {
        return millis <= 0 ? 0 : (int) (millis / HOUR);
    }

    /** The minutes past the whole hours. */
    public static int getMinutes(long millis) {
        return millis <= 0 ? 0 : (int) ((millis % HOUR) / MINUTE);
    }

    /** The seconds past the whole minutes. */
    public static int getSeconds(long millis) {
        return millis <= 0 ? 0 : (int) ((millis % MINUTE) / SECOND);
    }

    /**
     * Writes the remaining time in the format (three numbers, each followed by its unit): days,
     * hours and minutes when showDays is set, else hours, minutes and seconds.
     */
    /** The remaining time as "1d 2h 3m" (showDays) or "2h 3m 4s". */
    public static void setCountdownText(TextView textView, boolean showDays, long millis) {
        updateCountdownText("%d%s %d%s %d%s", textView, showDays, Math.max(millis, 0));
    }

    public static void updateCountdownText(String format, TextView textView, boolean showDays, long millis) {
        if (textView == null) {
            return;
        }
        String text;
        if (showDays) {
            int days = getDays(millis);
            text = String.format(Locale.getDefault(), format, days, "d", getHours(millis - days * DAY), "h", getMinutes(millis), "m");
        } else {
            text = String.format(Locale.getDefault(), format, getHours(millis), "h", getMinutes(millis), "m", getSeconds(millis), "s");
        }
        textView.setText(text);
    }
}
