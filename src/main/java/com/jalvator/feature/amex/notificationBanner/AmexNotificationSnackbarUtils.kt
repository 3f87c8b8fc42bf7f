package com.jalvator.feature.amex.notificationBanner

import androidx.compose.runtime.internal.StabilityInferred

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance per injection component; it holds no state or members.
 */
@Singleton
@StabilityInferred(parameters = 0)
class AmexNotificationSnackbarUtils @Inject constructor()
