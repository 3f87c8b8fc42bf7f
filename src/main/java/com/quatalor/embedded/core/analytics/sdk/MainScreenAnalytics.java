/*
 * Sends analytics for two dialogs on the main screen: the PIN modal, where the user creates a PIN
 * or skips, and the Google info prompt, where the user skips or goes next. sendEvent maps each
 * public int code to a private tracker. Each tracker builds an event with screen "MAIN", a
 * category and an action, then sends it. The optional originatingView from the constructor only
 * affects the two PIN modal events.
 */
package com.quatalor.embedded.core.analytics.sdk;

import android.app.Activity;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.core.analytics.FillrAnalyticsServiceBuilder;
import com.quatalor.core.analytics.FillrScreenBaseAnalytics;

public class MainScreenAnalytics extends FillrScreenBaseAnalytics {
    /**
     * Stays null when the one-argument constructor is used, so the PIN modal events then carry no
     * label.
     */
    private String originatingView;
    /**
     * Codes 0 to 3 are the cases in sendEvent; any other value falls to the superclass.
     */
    public final static int PinModalCreatePin = 0;
    public final static int PinModalSkip = 1;
    public final static int GoogleInfoSkip = 2;
    public final static int GoogleInfoNext = 3;

    public MainScreenAnalytics(Activity activity, String originatingView) {
        super(activity);
        this.originatingView = originatingView;
    }

    public MainScreenAnalytics(Activity activity) {
        super(activity);
    }

    private void trackPinModalCreatePin() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("MAIN");
        analyticsEvent.setCategory("PIN_MODAL");
        analyticsEvent.setAction("Pin Modal Create");
        // Any non-blank originatingView gives the label "settings", whatever its text; for example
        // " " trims to empty and gives no label.
        if (originatingView != null && !originatingView.trim().equals("")) {
            analyticsEvent.setLabel("settings");
        }
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, analyticsEvent);
    }

    private void trackPinModalSkip() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("MAIN");
        analyticsEvent.setCategory("PIN_MODAL");
        analyticsEvent.setAction("Pin Modal Skip");
        // Same labelling rule as the create event, so both PIN modal actions are labelled the same
        // way for a given originatingView.
        if (originatingView != null && !originatingView.trim().equals("")) {
            analyticsEvent.setLabel("settings");
        }
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, analyticsEvent);
    }


    /**
     * Google info events never set a label, even when originatingView is present.
     */
    private void trackGoogleInfoSkip() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("MAIN");
        analyticsEvent.setCategory("GOOGLE_INFO");
        analyticsEvent.setAction("Google Info Skip");
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, analyticsEvent);
    }

    private void trackGoogleInfoNext() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreen("MAIN");
        analyticsEvent.setCategory("GOOGLE_INFO");
        analyticsEvent.setAction("Google Info Next");
        analyticsEvent.setEmbeddedSdkVersion("10.5.0");
        FillrAnalyticsServiceBuilder.build().sendEvent(mContext, analyticsEvent);
    }

    @Override
    public void sendEvent(int eventType, String... eventMetaData) {
        switch (eventType) {
            case PinModalCreatePin:
                trackPinModalCreatePin();
                break;
            case PinModalSkip:
                trackPinModalSkip();
                break;
            case GoogleInfoSkip:
                trackGoogleInfoSkip();
                break;
            case GoogleInfoNext:
                trackGoogleInfoNext();
                break;
            default:
                // Unknown codes are passed on with the event type only; eventMetaData is not
                // forwarded.
                super.sendEvent(eventType);
                break;
        }
    }
}
