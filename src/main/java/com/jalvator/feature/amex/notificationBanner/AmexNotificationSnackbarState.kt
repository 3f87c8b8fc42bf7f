/*
 * Closed set of visibility states for the notification snackbar, each a stateless singleton
 * object.
 */
package com.jalvator.feature.amex.notificationBanner

sealed interface AmexNotificationSnackbarState {
    data object Hide : AmexNotificationSnackbarState
    data object Paused : AmexNotificationSnackbarState
    data object Display : AmexNotificationSnackbarState
}
