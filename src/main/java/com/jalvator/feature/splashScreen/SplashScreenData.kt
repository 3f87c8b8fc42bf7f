/*
 * Root object parsed from the promotions asset; the order of its list decides which promotion
 * matches first.
 */
package com.jalvator.feature.splashScreen

data class SplashScreenData(
    val data: List<SplashScreenPromotion>
)
