/*
 * Sends an error record to the Loggly logging API. The first parameter is the error code; when at
 * least three are given, the second is a URL path and the third a text from which only lines
 * mentioning "pin" are kept. The record carries a Unix time in seconds plus client name and
 * version, and a failed send is only tracked.
 */
package com.jalvator.usc.task;

import android.text.TextUtils;

import com.jalvator.usc.Usc;
import com.jalvator.usc.api.UscApis;
import com.jalvator.usc.api.param.UscLogglyErrorParams;
import com.jalvator.usc.util.BuildHelper;
import com.jalvator.usc.util.UscThreadPoolAsyncTask;
import com.jalvator.usc.util.UscTrackingHelper;

import retrofit.RetrofitError;

public class UscLogAPIErrorTask extends UscThreadPoolAsyncTask {

    //region Helper Functions
    protected Void sendErrorLog(Object... params) {
        // With no parameters, or a null or empty first one, nothing is sent.
        if (params.length < 1) {
            return null;
        }
        final String errorCode = (String) params[0];

        if (TextUtils.isEmpty(errorCode)) {
            return null;
        }

        String urlPath = null;
        String onePastStr = null;

        // Two parameters are not enough: the path is read only together with the text.
        if (params.length >= 3) {
            urlPath = (String) params[1];
            onePastStr = (String) params[2];
        }

        // Milliseconds divided by 1000 give whole seconds, so 1234567 ms becomes "1234".
        final String utc = Long.toString(System.currentTimeMillis() / 1000L);
        final UscLogglyErrorParams errorParams = new UscLogglyErrorParams(utc, errorCode, "-999", Usc.getInstance().getClientName(), Usc.getInstance().getClientVersion());
        errorParams.setExtraParams(urlPath, "usc", extractPinLines(onePastStr));
        try {
            // The token sent depends on whether this is a debug build.
            UscApis.getUscLogglyApi().postErrorLogs(errorParams, BuildHelper.isDebugBuild() ? "LOGGLY_DEBUG_TOKEN_PLACEHOLDER" : "LOGGLY_RELEASE_TOKEN_PLACEHOLDER");
        } catch (RetrofitError error) {
            UscTrackingHelper.trackRequestFailure(error);
        }
        return null;
    }

    private String extractPinLines(String string) {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(string)) {
            // Matching is case-insensitive and kept lines are joined with no separator, so "Pin
            // A\nfoo\npinned" yields "Pin Apinned"; a null or empty text yields an empty string.
            for (String current : string.split("\n")) {
                if (current.toLowerCase().contains("pin")) {
                    builder.append(current);
                }
            }
        }
        return builder.toString();
    }
    //endregion

    //region AsyncTask overrides
    @Override
    protected Void doInBackground(Object[] params) {
        return sendErrorLog(params);
    }
    //endregion
}
