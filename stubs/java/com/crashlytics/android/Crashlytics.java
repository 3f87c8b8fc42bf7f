// Plain stand-in for Fabric Crashlytics (com.crashlytics.sdk.android is not served by the registry): crash reporting
// is not rebuilt. Reports go to the device log only; nothing is sent.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
