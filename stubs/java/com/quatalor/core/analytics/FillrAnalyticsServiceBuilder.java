// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsServiceBuilder.
package com.quatalor.core.analytics;

public class FillrAnalyticsServiceBuilder {
}
