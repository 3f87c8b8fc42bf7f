/*
 * A Dagger assisted factory that builds the snackbar manager for a given activity, with other
 * dependencies injected.
 */
package com.jalvator.feature.amex.notificationBanner

import androidx.appcompat.app.AppCompatActivity
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AmexNotificationSnackbarManagerFactory {
    fun create(activity: AppCompatActivity): AmexNotificationSnackbarManager
}
