// Stand-in for the autofill SDK's (com.quatalor, not served) FillrPinScreenAnalytics: the PIN screen's analytics sender; its events are the base's (analytics are not
// rebuilt).
package com.quatalor.core.analytics.sdk;

import android.app.Activity;

import com.quatalor.core.analytics.FillrScreenBaseAnalytics;

import net.oneformapp.preferences.AuthenticationStore_;

public class FillrPinScreenAnalytics extends FillrScreenBaseAnalytics {

    public FillrPinScreenAnalytics(Activity activity, AuthenticationStore_ authStore) {
        super(activity);
    }
}
