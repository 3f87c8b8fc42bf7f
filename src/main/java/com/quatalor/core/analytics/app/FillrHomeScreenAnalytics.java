/*
 * Sends analytics for the home screen. sendEvent maps an integer code to a handler, and the only
 * code handled, DASHBOARD_VIEW_EVENT, builds a new AnalyticsEvent with screen, action and SDK
 * version. That event is sent with the inherited mContext through the service returned by
 * FillrAnalyticsServiceBuilder.build(). Any other code is only logged as an error, and params is
 * ignored.
 */
package com.quatalor.core.analytics.app;

import android.content.Context;
import android.util.Log;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.core.analytics.FillrScreenBaseAnalytics;

/**
 * The type Fillr home screen analytics.
 */
public class FillrHomeScreenAnalytics extends FillrScreenBaseAnalytics {
    public static final int DASHBOARD_VIEW_EVENT = 0;


    /**
     * Instantiates a new Fillr home screen analytics.
     *
     * @param context the context
     */
    public FillrHomeScreenAnalytics(Context context) {
        super(context);
    }

    private void dashboardViewed() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreen("Home Screen");
        event.setAction("Dashboard View");
        event.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, event);
    }

    @Override
    public void sendEvent(int analyticsEventType, String... params) {
        switch (analyticsEventType) {
            case DASHBOARD_VIEW_EVENT:
                dashboardViewed();
                break;

            default:
                Log.e(getClass().getSimpleName(), "Error - Please check analytics method");
        }
    }
}
