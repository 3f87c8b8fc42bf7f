// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsAction: action names of analytics events.
package com.quatalor.analytics.eventparams;

public final class FillrAnalyticsAction {
    public static final String FILLR_TURNED_ON = "Autofill Turned On";
    public static final String FILLR_TURNED_OFF = "Autofill Turned Off";

    private FillrAnalyticsAction() {
    }
}
