// Stand-in for the autofill SDK's (com.quatalor, not served) FillrFormApproveScreenAnalytics: the screen's analytics sender; its events are the base's (analytics are not rebuilt).
package com.quatalor.core.analytics.sdk;

import android.app.Activity;

import com.quatalor.core.analytics.FillrScreenBaseAnalytics;

public class FillrFormApproveScreenAnalytics extends FillrScreenBaseAnalytics {

    public FillrFormApproveScreenAnalytics(Activity activity) {
        super(activity);
    }

    /** The missing-fields prompt was shown for count fields (analytics are not rebuilt: it is logged). */
    public static void missingFieldsPrompt(Activity activity, int count) {
        android.util.Log.d("FillrAnalytics", "missing fields prompt: " + count);
    }
}
