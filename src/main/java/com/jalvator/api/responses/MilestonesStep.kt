package com.jalvator.api.responses

import com.jalvator.feature.image.BaseImageUrlFeatureConfig
import com.jalvator.feature.onboarding.response.MilestoneDetails
import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.featuresSupport.FeatureConfig

data class MilestonesStep(
    @SerializedName("image_icon_url")
    val iconUrl: String?,
    @SerializedName("milestone_marker_description")
    val milestoneMarkerDescription: String?,
    @SerializedName("milestone_marker_title")
    val milestoneMarkerTitle: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("reward_details")
    val rewardDetails: MilestoneDetails,
    @SerializedName("is_reached")
    val isReached: Boolean,
) {
    /**
     * Returns the new-feature base URL followed directly by iconUrl, with no separator added
     * between them, or an empty string when iconUrl is null.
     */
    fun getImageIconUrl(): String {
        return iconUrl?.let { BaseImageUrlFeatureConfig.instance.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL) + it } ?: ""
    }
}
