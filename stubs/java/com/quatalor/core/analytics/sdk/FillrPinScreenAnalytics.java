// Stand-in for the autofill SDK's (com.quatalor, not served) FillrPinScreenAnalytics.
package com.quatalor.core.analytics.sdk;

public class FillrPinScreenAnalytics {
}
