package com.jalvator.task

/**
 * Deprecation messages of the tasks that still call the older APIs.
 */
object LegacyTaskMessages {
    const val LEGACY_API_V2 = "Calls the legacy v2 API; new callers use the feature config's API."
}
