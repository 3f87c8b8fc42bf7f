/*
 * Fallback promotion used when no loaded promotion is active at the current time; it sets a 2100
 * timer and a bundled animation asset.
 */
package com.jalvator.feature.splashScreen

import java.time.Instant

object DefaultSplashScreenPromotion {
     val defaultPromotion = SplashScreenPromotion(
        promotionType = "default_splash",
        startDateString = Instant.EPOCH.toString(),
        endDateString = Instant.MAX.toString(),
        minimumTimer = 2100,
        backgroundColor = "#7119b8",
        animationAssetFileName = "splash_screen_lottie.json",
    )
}
