package com.jalvator.feature.onboarding.response

import java.io.Serializable

/**
 * The member's rewards hub: the progress bar, the offer that the hub's sheet shows (banner, name,
 * title, description, rules and the action button), the splash details and the notification card.
 */
data class RewardsHubData(
    val progressBarResponse: ProgressBarResponse? = null,
    val details: SplashResponse? = null,
    val screenName: String? = null,
    val splashScreenImage: String? = null,
    val splashScreenRewardName: String? = null,
    val splashScreenRewardTitle: String? = null,
    val splashScreenRewardDescription: String? = null,
    val splashRules: List<SplashRulesResponse?>? = null,
    val actionButtonText: String? = null,
    val actionUrl: String? = null,
    val image: String? = null,
    val notificationCard: RewardsHubNotificationCard? = null
) : Serializable

/** The notification card the home feed slides in for the rewards hub. */
data class RewardsHubNotificationCard(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val backgroundColor: String? = null,
    val trackingText: String? = null,
    val detailText: String? = null,
    val detailLink: String? = null
) : Serializable
