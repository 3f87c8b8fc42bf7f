/*
 * Immutable value tying a URL to a timestamp held as text and an integer progress.
 */
package com.valvilio.rewardsbrowser.cashback.plugin.performanceMonitoring

data class PageProgress(
    val url: String,
    val timestamp: String,
    val progress: Int
)
