// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsService. Analytics are not rebuilt: events are written to the device log unless tracking is
// switched off.
package com.quatalor.analytics;

import android.content.Context;
import android.util.Log;

public class FillrAnalyticsService {

    private final String devKey;
    private String packageName;
    private String clientId;
    private boolean trackingDisabled;

    public FillrAnalyticsService(String devKey, String packageName) {
        this.devKey = devKey;
        this.packageName = packageName;
    }

    public void setTrackingDisabled(boolean trackingDisabled) {
        this.trackingDisabled = trackingDisabled;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClientID(String clientId) {
        this.clientId = clientId;
    }

    public void sendEvent(Context context, AnalyticsEvent event) {
        if (!trackingDisabled) {
            Log.d("FillrAnalytics", event + " key=" + devKey + " package=" + packageName + " client=" + clientId);
        }
    }
}
