package com.jalvator.util;

import android.os.Build;

import com.activeandroid.ActiveAndroid;

/**
 * The Class DbTransactionHelper.  This class handles beginning, setting final, and ending transactions
 * for database use. Transactions are skipped on Android 4.0.4.
 */
public final class DbTransactionHelper {

    /**
     * Only an exact release string of "4.0.4" turns transactions off; "4.0.3" still uses them.
     */
    private static final String requiredVersion = "4.0.4";

    /**
     * Evaluated once at class load. When it is false, all four methods do nothing, so callers keep
     * the same begin/mark/end sequence either way.
     */
    private static final boolean transactionsEnabled = !requiredVersion.equals(Build.VERSION.RELEASE);

    /**
     * Begin non exclusive transaction.
     */
    public static void beginNonExclusiveTransaction() {
        if (transactionsEnabled) {
            ActiveAndroid.getDatabase().beginTransactionNonExclusive();
        }
    }

    /**
     * Begin transaction.
     */
    public static void beginTransaction() {
        if (transactionsEnabled) {
            ActiveAndroid.getDatabase().beginTransaction();
        }

    } 
 
    /**
     * Mark transaction successful.
     */
    public static void markTransactionSuccessful() {
        if (transactionsEnabled) {
            ActiveAndroid.getDatabase().setTransactionSuccessful();
        }
    }

    /**
     * End transaction.
     */
    public static void endTransaction() {
        if (transactionsEnabled) {
            ActiveAndroid.getDatabase().endTransaction();
        }
    }

}
