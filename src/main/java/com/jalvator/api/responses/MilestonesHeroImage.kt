/*
 * Holds a hero image's URL and alt text; Gson leaves either null when absent.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class MilestonesHeroImage(
    @SerializedName("alt_text")
    val altText: String?,
    @SerializedName("image_url")
    val imageUrl: String?
)
