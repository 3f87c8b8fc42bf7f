// Stand-in for the autofill SDK's (com.quatalor, not served) AnalyticsEvent.
package com.quatalor.analytics;

public class AnalyticsEvent {
}
