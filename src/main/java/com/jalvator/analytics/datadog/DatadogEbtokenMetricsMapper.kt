package com.jalvator.analytics.datadog

import java.util.HashMap

object DatadogEbtokenMetricsMapper {
    /**
     * Builds the Datadog attributes for an event at a call site.
     * Returns a new map per call.
     */
    @JvmStatic
    fun buildEventAttributes(callSiteContext: String?, tenant: String?): HashMap<String, String?> {
        // Epoch seconds, truncated: 1700000123456 ms becomes "1700000123".
        val eventTime = (System.currentTimeMillis() / 1000).toString()
        // A null context or tenant stays as a null value, not omitted.
        return hashMapOf(
            "EventTime" to eventTime,
            "CallSiteContext" to callSiteContext,
            "Tenant" to tenant
        )
    }
}
