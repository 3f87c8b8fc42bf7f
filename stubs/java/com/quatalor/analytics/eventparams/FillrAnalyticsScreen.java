// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsScreen.
package com.quatalor.analytics.eventparams;

public class FillrAnalyticsScreen {
}
