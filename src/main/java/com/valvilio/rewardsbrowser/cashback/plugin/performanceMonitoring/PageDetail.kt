/*
 * Immutable value holding a page title and URL, either of which may be null.
 */
package com.valvilio.rewardsbrowser.cashback.plugin.performanceMonitoring

data class PageDetail(
    val title: String?,
    val url: String?
)
