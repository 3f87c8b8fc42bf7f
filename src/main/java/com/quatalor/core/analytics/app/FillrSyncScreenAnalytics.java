/*
 * Sends import and export analytics for the sync screen. sendEvent maps SYNC_IMPORT and
 * SYNC_EXPORT to handlers that each build a new AnalyticsEvent with the same screen, category and
 * SDK version, differing only in action. Each event is sent with the inherited mContext through
 * the service returned by FillrAnalyticsServiceBuilder.build().
 */
package com.quatalor.core.analytics.app;

import android.content.Context;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.core.analytics.FillrScreenBaseAnalytics;

/**
 * The type Fillr sync screen analytics.
 */
public class FillrSyncScreenAnalytics extends FillrScreenBaseAnalytics {
    /**
     * These codes are read only by this class's switch, so 0 here means import, whatever 0 means
     * in other screen classes.
     */
    public static final int SYNC_IMPORT = 0;
    public static final int SYNC_EXPORT = 1;

    /**
     * Instantiates a new Fillr sync screen analytics class.
     *
     * @param context the context
     */
    public FillrSyncScreenAnalytics(Context context) {
        super(context);
    }

    private void syncExport() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreen("SYNC SCREEN");
        event.setCategory("SYNC");
        event.setAction("EXPORT");
        event.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, event);
    }

    private void syncImport() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreen("SYNC SCREEN");
        event.setCategory("SYNC");
        event.setAction("IMPORT");
        event.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, event);
    }

    @Override
    public void sendEvent(int analyticsEventType, String... params) {
        switch (analyticsEventType) {
            case SYNC_IMPORT:
                syncImport();
                break;
            case SYNC_EXPORT:
                syncExport();
                break;
            default:
                // Any other code goes to the base class's sendEvent without the params, which this
                // class never reads.
                super.sendEvent(analyticsEventType);
        }
    }
}
