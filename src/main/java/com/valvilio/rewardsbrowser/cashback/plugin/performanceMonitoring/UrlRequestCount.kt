package com.valvilio.rewardsbrowser.cashback.plugin.performanceMonitoring

/**
 * This class provides a count of how many network requests occur for a given URL.
 */
data class UrlRequestCount(
    val url: String,
    val requestCount: Int
)
