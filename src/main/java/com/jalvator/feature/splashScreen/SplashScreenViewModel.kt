/*
 * Decides which promotion the splash screen shows and exposes it as a StateFlow that starts at
 * Loading. Loading starts once, from the constructor. An unsupported feature or a load failure
 * yields the default promotion. Otherwise each promotion emitted for the region's file replaces
 * the state.
 */
package com.jalvator.feature.splashScreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvilio.corebase.region.model.USRegion
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@HiltViewModel
internal class SplashScreenViewModel @Inject constructor(
    getActivePromotion: GetActiveSplashScreenPromotion,
    config: SplashScreenFeatureConfig
) : ViewModel() {

    private val mutableUiState: MutableStateFlow<SplashScreenUiState> =
        MutableStateFlow(SplashScreenUiState.Loading)

    val uiState: StateFlow<SplashScreenUiState> = mutableUiState.asStateFlow()

    /**
     * Runs during construction, so when the feature is unsupported, collectors first read
     * Completed, never Loading.
     */
    init {
        start(getActivePromotion, config)
    }

    private fun start(getActivePromotion: GetActiveSplashScreenPromotion, config: SplashScreenFeatureConfig) {
        if (!config.isFeatureSupported()) {
            Timber.d("SplashScreen - Promotions Feature is Not Supported")
            mutableUiState.value =
                SplashScreenUiState.Completed(DefaultSplashScreenPromotion.defaultPromotion)
            return
        }

        // Only USRegion gets a file name; every other region passes an empty one.
        val filaName = when (config.region) {
            is USRegion -> "splash_screen_promotions_us.json"
            else -> "" // No promotions file for other regions
        }
        // The last emission wins; catch follows onEach, so it also handles errors thrown there,
        // then the flow ends.
        getActivePromotion(filaName)
            .onEach { promotion ->
                mutableUiState.value = SplashScreenUiState.Completed(promotion)
            }.catch { cause ->
                Timber.e("SplashScreenViewModel - Failed to load active Promotion: ${cause.localizedMessage}")
                mutableUiState.value =
                    SplashScreenUiState.Completed(DefaultSplashScreenPromotion.defaultPromotion)
                cause.printStackTrace()
            }.launchIn(viewModelScope)
    }
}
