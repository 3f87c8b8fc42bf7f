// Stand-in for the autofill SDK's (com.quatalor, not served) FillrAnalyticsServiceBuilder: one analytics service per developer key, kept for the process.
package com.quatalor.core.analytics;

import com.quatalor.analytics.FillrAnalyticsService;

import java.util.HashMap;
import java.util.Map;

public final class FillrAnalyticsServiceBuilder {

    private static final Map<String, FillrAnalyticsService> SERVICES = new HashMap<>();

    private FillrAnalyticsServiceBuilder() {
    }

    public static FillrAnalyticsService build() {
        return build(null, null);
    }

    public static FillrAnalyticsService build(String devKey) {
        return build(devKey, null);
    }

    public static synchronized FillrAnalyticsService build(String devKey, String packageName) {
        String key = String.valueOf(devKey);
        FillrAnalyticsService service = SERVICES.get(key);
        if (service == null) {
            service = new FillrAnalyticsService(devKey, packageName);
            SERVICES.put(key, service);
        }
        return service;
    }
}
