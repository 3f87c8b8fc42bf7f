package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Texts of the onboarding tutorial and which of its parts show.
 */
class OnboardingData(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("primaryCtaText") val primaryCtaText: String?,
    @SerializedName("secondaryCtaText") val secondaryCtaText: String?,
    @SerializedName("tertiaryCtaText") val tertiaryCtaText: String?,
    @SerializedName("showTitle") private val showTitle: Boolean?,
    @SerializedName("showSubtitle") private val showSubtitle: Boolean?,
    @SerializedName("showPrimaryCta") private val showPrimaryCta: Boolean?,
    @SerializedName("showSecondaryCta") private val showSecondaryCta: Boolean?,
    @SerializedName("showTertiaryCta") private val showTertiaryCta: Boolean?
) {
    /** null when the settings don't say; the screen then shows the part. */
    fun shouldShowTitle(): Boolean? = showTitle

}
