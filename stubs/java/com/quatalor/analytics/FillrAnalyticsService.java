// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsService.
package com.quatalor.analytics;

public class FillrAnalyticsService {
}
