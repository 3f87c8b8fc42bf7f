package com.jalvator.feature.amex.notificationBanner

import androidx.compose.runtime.internal.StabilityInferred

import com.valvilio.rewards.uikit.card.RrukCardNotification
import com.valvilio.rewards.uikit.inappnotification.RrukInAppNotificationLauncher
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class AmexNotificationSnackbarView @Inject constructor() {
    /**
     * All three start null and are assigned after construction, so callers must null-check each
     * before use.
     */
    var inAppLauncher: RrukInAppNotificationLauncher? = null
    var cardNotification: RrukCardNotification? = null
    var onDismiss: (() -> Unit)? = null
}
