// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsEvents.
package com.quatalor.browsersdk.analytics;

public enum FillrAnalyticsEvents {
}
