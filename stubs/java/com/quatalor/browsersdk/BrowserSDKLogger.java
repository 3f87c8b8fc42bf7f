// Stand-in for the autofill SDK's (com.quatalor, not served) BrowserSDKLogger: the SDK's log, to the Android log.
package com.quatalor.browsersdk;

import android.util.Log;

public final class BrowserSDKLogger {

    public static final Companion Companion = new Companion();

    private BrowserSDKLogger() {
    }

    public static final class Companion {
        private static final String TAG = "FillrSDK";

        public void d(String message) {
            Log.d(TAG, message);
        }

        public void e(Throwable error) {
            Log.e(TAG, String.valueOf(error.getMessage()), error);
        }
    }
}
