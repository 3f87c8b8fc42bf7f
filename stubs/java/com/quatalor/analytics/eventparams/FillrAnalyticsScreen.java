// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsScreen: screen names of analytics events.
package com.quatalor.analytics.eventparams;

public final class FillrAnalyticsScreen {
    public static final String FILL_SCREEN = "Fill Screen";

    private FillrAnalyticsScreen() {
    }
}
