/*
 * Splash state: Loading until a promotion, possibly the default, is chosen.
 */
package com.jalvator.feature.splashScreen

internal sealed class SplashScreenUiState {

    object Loading : SplashScreenUiState()

    data class Completed(val promotion: SplashScreenPromotion) : SplashScreenUiState()
}
