package com.jalvator.usc.util;

import android.util.Log;

/**
 * Logging of the card wallet. The calls that take a flag log only when it is true; debug and warn
 * log in debug builds; logError and logException always log.
 */
public final class UscLog {

    private UscLog() {
    }

    public static void log(boolean enabled, String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void debug(boolean enabled, String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void error(boolean enabled, String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (BuildHelper.isDebugBuild()) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (BuildHelper.isDebugBuild()) {
            Log.d(tag, message, throwable);
        }
    }

    public static void warn(String tag, String message) {
        if (BuildHelper.isDebugBuild()) {
            Log.w(tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
