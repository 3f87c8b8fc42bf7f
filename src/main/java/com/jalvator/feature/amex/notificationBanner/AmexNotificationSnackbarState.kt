package com.jalvator.feature.amex.notificationBanner

import androidx.compose.runtime.internal.StabilityInferred

/**
 * The view model starts in Hide and only ever moves it to Display.
 */
sealed interface AmexNotificationSnackbarState {
    @StabilityInferred(parameters = 0) data object Hide : AmexNotificationSnackbarState
    @StabilityInferred(parameters = 0) data object Paused : AmexNotificationSnackbarState
    @StabilityInferred(parameters = 0) data object Display : AmexNotificationSnackbarState
}
