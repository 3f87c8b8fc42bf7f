/*
 * Gson fills this class from a milestone JSON payload, matching each property to its
 * SerializedName key. Every property except splashScreen is declared nullable, so absent keys
 * leave nulls. isProgressiveRewards is derived from incentiveType on read rather than parsed.
 */
package com.jalvator.api.responses

import com.jalvator.feature.onboarding.response.NotificationCardResponse
import com.jalvator.feature.onboarding.response.SplashResponse
import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys, for example "incentive_id" fills bonusId and
 * "milestones" fills steps, so match against the key, not the name.
 */
data class Milestones(
    @SerializedName("type")
    val type: String?,
    @SerializedName("available_rewards_count")
    val availableRewardsCount: Int?,
    @SerializedName("cashback_boost_amount")
    val cashBackBoostAmount: String?,
    @SerializedName("notification_card")
    val notificationCard: NotificationCardResponse?,
    @SerializedName("splash_screen")
    val splashScreen: SplashResponse,
    @SerializedName("milestones")
    val steps: List<MilestonesStep>?,
    @SerializedName("hero_image")
    val heroImage: MilestonesHeroImage?,
    @SerializedName("milestone_progress_bar_small_title")
    val progressBarSmallTitle: String?,
    @SerializedName("milestone_progress_bar_medium_title")
    val progressBarMediumTitle: String?,
    @SerializedName("milestone_progress_bar_large_title")
    val progressBarLargeTitle: String?,
    @SerializedName("milestone_title")
    val milestoneTitle: String?,
    @SerializedName("milestone_description")
    val milestoneDescription: String?,
    @SerializedName("milestone_event_label")
    val milestoneEventLabel: String?,
    @SerializedName("milestone_tertiary_button_cta_text")
    val milestoneTertiaryButtonCtaText: String?,
    @SerializedName("milestone_primary_button_cta_context")
    val milestonePrimaryButtonCtaContext: String?,
    @SerializedName("milestone_primary_button_cta_text")
    val milestonePrimaryButtonCtaText: String?,
    @SerializedName("milestone_tertiary_button_app_cta_url")
    val milestoneTertiaryButtonCtaUrl: String?,
    @SerializedName("milestone_primary_button_app_cta_url")
    val milestonePrimaryButtonCtaUrl: String?,
    @SerializedName("incentive_id")
    val bonusId: Int?,
    @SerializedName("incentive_type")
    val incentiveType: String?
) {
    // A body property with a getter, so it is recomputed on each read and is not part of the data
    // class's equals, hashCode or copy.
    val isProgressiveRewards: Boolean
        get() {
            // The enum's value is the receiver, so a null incentiveType gives false instead of
            // throwing, and any letter case matches.
            return IncentiveType.REWARDS_HUB.value.equals(incentiveType, ignoreCase = true)
        }
}
