/*
 * Contract for loading every promotion stored at a given path.
 */
package com.jalvator.feature.splashScreen

internal interface SplashScreenRepository {
    fun loadPromotions(path: String): List<SplashScreenPromotion>
}
