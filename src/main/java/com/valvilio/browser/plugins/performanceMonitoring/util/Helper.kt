package com.valvilio.browser.plugins.performanceMonitoring.util

import java.util.Locale

/**
 * To check if link is valid or not.
 * @param link web page url.
 */
fun isValidUrl(link: String?): Boolean {
    if (link.isNullOrBlank()) {
        return false
    }

    val invalidLinks = listOf(
        "about:blank"
    )

    // Case-insensitive, so "About:Blank" is rejected; Locale.ROOT avoids locale-dependent case
    // mapping.
    return link.lowercase(Locale.ROOT) !in invalidLinks
}
