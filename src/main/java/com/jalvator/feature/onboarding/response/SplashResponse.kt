package com.jalvator.feature.onboarding.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The onboarding splash under "splash_screen" of the milestones payload, and the rewards hub
 * details. The flags are absent on old payloads; an absent flag shows nothing.
 */
data class SplashResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("secondary_title")
    private val secondaryTitle: String?,
    @SerializedName("show_splash")
    private val showSplash: Boolean?,
    @SerializedName("show_secondary_splash")
    private val showSecondarySplash: Boolean?
) : Serializable {
    /** The splash's id, which keys what the member has already been shown. */
    @SerializedName("id")
    val id: String? = null

    fun getSecondaryTitle(): String? = secondaryTitle
}
