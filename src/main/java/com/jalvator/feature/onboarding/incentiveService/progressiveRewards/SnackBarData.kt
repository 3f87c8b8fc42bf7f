package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import com.jalvator.feature.onboarding.response.RewardsHubNotificationCard

/** A rewards hub notification card to slide in, with the date that marks it shown. */
data class SnackBarData(val notification: RewardsHubNotificationCard, val date: String) {
    /** The card, under the name the home feed reads it by. */
    val notificationCard: RewardsHubNotificationCard
        get() = notification
}
