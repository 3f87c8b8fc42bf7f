/*
 * Injectable holder with three nullable, mutable slots: an in-app notification launcher, a card
 * notification and a dismiss callback. All three stay null until assigned, and each injection
 * creates a new holder.
 */
package com.jalvator.feature.amex.notificationBanner

import com.valvilio.rewards.uikit.card.RrukCardNotification
import com.valvilio.rewards.uikit.inappnotification.RrukInAppNotificationLauncher
import javax.inject.Inject

class AmexNotificationSnackbarView @Inject constructor() {
    var inAppLauncher: RrukInAppNotificationLauncher? = null
    var cardNotification: RrukCardNotification? = null
    var onDismiss: (() -> Unit)? = null
}
