/*
 * Bundles a notification card response with optional bonus and milestone ids.
 */
package com.jalvator.feature.onboarding.incentiveService

import com.jalvator.feature.onboarding.response.NotificationCardResponse

data class SnackBarData(
    val snackData: NotificationCardResponse,
    val bonusId: String? = null,
    val milestoneId: String? = null
)
