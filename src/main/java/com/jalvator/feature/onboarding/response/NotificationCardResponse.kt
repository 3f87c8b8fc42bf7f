package com.jalvator.feature.onboarding.response

import com.google.gson.annotations.SerializedName

/**
 * The notification card (snackbar) under "notification_card" of the milestones payload. A null
 * detail link means the card has no details button.
 */
data class NotificationCardResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("tracking_text")
    val trackingText: String?,
    @SerializedName("detail_text")
    val detailText: String?,
    @SerializedName("detail_link")
    val detailLink: String?
)
