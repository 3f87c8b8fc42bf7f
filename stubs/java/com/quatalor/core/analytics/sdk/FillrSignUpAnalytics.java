// Stand-in for the autofill SDK's (com.quatalor, not served) FillrSignUpAnalytics: the screen's analytics sender; its events are the base's (analytics are not rebuilt).
package com.quatalor.core.analytics.sdk;

import android.app.Activity;

import com.quatalor.core.analytics.FillrScreenBaseAnalytics;

public class FillrSignUpAnalytics extends FillrScreenBaseAnalytics {

    public FillrSignUpAnalytics(Activity activity) {
        super(activity);
    }
}
