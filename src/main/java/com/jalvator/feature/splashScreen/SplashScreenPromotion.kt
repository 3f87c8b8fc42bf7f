/*
 * Holds one splash-screen promotion parsed from JSON by Gson, mapping snake_case keys such as
 * start_date onto properties; dates stay unparsed strings.
 */
package com.jalvator.feature.splashScreen

import com.google.gson.annotations.SerializedName

data class SplashScreenPromotion(@SerializedName("event")
                            val promotionType: String,
                            @SerializedName("start_date")
                            val startDateString: String,
                            @SerializedName("end_date")
                            val endDateString: String,
                            @SerializedName("minimum_timer")
                            val minimumTimer: Long,
                            @SerializedName("background_color")
                            val backgroundColor: String,
                            @SerializedName("asset")
                            val animationAssetFileName: String) {
    /**
     * Prefixes the folder, e.g. "fall.json" becomes "animations/fall.json"; the name is used as
     * given, without checks.
     */
    fun getAnimationAssetPath() = "animations/$animationAssetFileName"
}
