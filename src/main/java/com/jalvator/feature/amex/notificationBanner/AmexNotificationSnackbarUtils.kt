/*
 * Empty class with no members, injected as one shared instance per singleton component.
 */
package com.jalvator.feature.amex.notificationBanner

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AmexNotificationSnackbarUtils @Inject constructor()
