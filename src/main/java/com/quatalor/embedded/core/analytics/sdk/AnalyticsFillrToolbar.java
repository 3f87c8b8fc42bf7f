/*
 * Reports the autofill switch being turned on or off on the settings screen. A caller passes
 * FILLR_TOOLBAR_ON or FILLR_TOOLBAR_OFF to sendEvent. That code builds one event with a fixed
 * screen, category "AUTOFILL_SWITCH" and the matching action, then sends it through the analytics
 * service.
 */
package com.quatalor.embedded.core.analytics.sdk;

import android.app.Activity;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.analytics.eventparams.FillrAnalyticsAction;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.core.analytics.FillrScreenBaseAnalytics;

public class AnalyticsFillrToolbar extends FillrScreenBaseAnalytics {
    /**
     * Event codes accepted by sendEvent; they are matched only within this class's switch.
     */
    public static final int FILLR_TOOLBAR_ON = 0;
    public static final int FILLR_TOOLBAR_OFF = 1;

    public AnalyticsFillrToolbar(Activity activity) {
        super(activity);
    }

    private void trackFillrToolbarOff() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("Settings Screen");
        analyticsEvent.setCategory("AUTOFILL_SWITCH");
        analyticsEvent.setAction(FillrAnalyticsAction.FILLR_TURNED_OFF);
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, analyticsEvent);
    }

    private void trackFillrToolbarOn() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("Settings Screen");
        analyticsEvent.setCategory("AUTOFILL_SWITCH");
        analyticsEvent.setAction(FillrAnalyticsAction.FILLR_TURNED_ON);
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, analyticsEvent);
    }

    @Override
    public void sendEvent(int eventType, String... eventMetaData) {
        switch (eventType) {
            case FILLR_TOOLBAR_ON:
                trackFillrToolbarOn();
                break;
            case FILLR_TOOLBAR_OFF:
                trackFillrToolbarOff();
                break;
            // Any other code goes to the superclass with only the event type; the metadata
            // arguments are not forwarded.
            default:
                super.sendEvent(eventType);
        }
    }
}
