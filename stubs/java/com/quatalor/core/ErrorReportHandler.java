// Stand-in for the autofill SDK's (com.quatalor, not served) ErrorReportHandler: crash reporting is not rebuilt; reported exceptions go to the device log.
package com.quatalor.core;

import android.util.Log;

public final class ErrorReportHandler {

    private ErrorReportHandler() {
    }

    public static void reportException(Exception e) {
        Log.w("ErrorReportHandler", e);
    }
}
