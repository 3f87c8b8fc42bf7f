// Stand-in for the autofill SDK's (com.quatalor, not served) FillrFormApproveScreenAnalytics.
package com.quatalor.core.analytics.sdk;

public class FillrFormApproveScreenAnalytics {
}
