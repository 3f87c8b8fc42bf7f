/*
 * Wraps the AmexStorage-qualified Storage, which the manager uses to read and write its displayed,
 * dismissed and dismissal-time values.
 */
package com.jalvator.feature.amex.notificationBanner

import com.jalvator.feature.amex.di.AmexStorage
import com.valvilio.corebase.utils.Storage
import javax.inject.Inject

class AmexNotificationSnackbarRepository @Inject constructor(
    @AmexStorage val storage: Storage
) {
    companion object
}
