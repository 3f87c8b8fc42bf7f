package com.jalvator.feature.onboarding.response

import java.io.Serializable

/** The rewards hub progress bar on the home feed: its texts, image and the action a tap names. */
data class ProgressBarResponse(
    val text: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val action: String? = null
) : Serializable
