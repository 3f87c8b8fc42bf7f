// Stand-in for the autofill SDK's (com.quatalor, not served) EmbeddedBrowser: the kinds of browser the SDK is built
// into, and the toolbar tooltip's state (shown once, dismissed when) in the SDK's preferences.
package com.quatalor.browsersdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public enum EmbeddedBrowser {
    GENERIC,
    RAKUTEN;

    private static final String FILE = "com.quatalor.browsersdk.tooltip";
    private static final String KEY_DISMISSED_AT = "dismissed_at";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isTooltipAlreadyShown(Context context) {
        return preferences(context).contains(KEY_DISMISSED_AT);
    }

    public static Date getTooltipLastDismissDate(Context context) {
        long at = preferences(context).getLong(KEY_DISMISSED_AT, 0L);
        return at == 0L ? null : new Date(at);
    }

    public static void markTooltipAsCompleted(Context context) {
        preferences(context).edit().putLong(KEY_DISMISSED_AT, System.currentTimeMillis()).apply();
    }
}
