package com.jalvator.feature.amex.notificationBanner

import com.valvilio.corebase.utils.Storage

/**
 * Holds the "displayed", "dismissed" and "dismissed_time" values the manager stores.
 */
class AmexNotificationSnackbarRepository(
    val storage: Storage
) {
    companion object
}
