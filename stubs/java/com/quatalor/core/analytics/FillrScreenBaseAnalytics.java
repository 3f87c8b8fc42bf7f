// Stand-in for the autofill SDK's (com.quatalor, not served) FillrScreenBaseAnalytics: the base of the per-screen
// analytics senders; codes that no screen knows are logged and dropped (analytics are not rebuilt).
package com.quatalor.core.analytics;

import android.content.Context;
import android.util.Log;

public abstract class FillrScreenBaseAnalytics {

    protected Context mContext;

    public FillrScreenBaseAnalytics(Context context) {
        mContext = context;
    }

    public void sendEvent(int eventType, String... eventMetaData) {
        Log.d(getClass().getSimpleName(), "unknown analytics event " + eventType);
    }
}
