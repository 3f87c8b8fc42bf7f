/*
 * Drives the snackbar through two coroutines in viewModelScope. displaySnackbar moves a state flow
 * that starts at Hide to Display after a delay, and autoDismissSnackbar sends a one-shot signal to
 * dismissEvents collectors. The dismiss signal leaves the state flow unchanged, so any reaction to
 * it happens in the collectors.
 */
package com.jalvator.feature.amex.notificationBanner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvator.feature.amex.AmexFeatureConfig

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class AmexNotificationSnackbarViewModel @Inject constructor(
    val repository: AmexNotificationSnackbarRepository,
    val featureConfig: AmexFeatureConfig,
    private val snackbarUtils: AmexNotificationSnackbarUtils,
) : ViewModel() {

    val mutableState = MutableStateFlow<AmexNotificationSnackbarState>(AmexNotificationSnackbarState.Hide)
    val state: StateFlow<AmexNotificationSnackbarState> = mutableState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until every current collector has received the
     * signal, and the signal is dropped if nothing is collecting.
     */
    private val dismissSignals: MutableSharedFlow<Unit> = MutableSharedFlow()
    val dismissEvents: SharedFlow<Unit> = dismissSignals.asSharedFlow()

    // Shows the snackbar after a short delay.
    fun displaySnackbar() {
        viewModelScope.launch {
            // Waits 3000 ms; if the ViewModel is cleared first, the scope is cancelled and Display
            // is never set. Repeated calls each start their own timer.
            delay(SNACKBAR_DISPLAY_DELAY_MS)
            mutableState.value = AmexNotificationSnackbarState.Display
            Timber.d("AMEX Notification Snackbar Displayed")
        }
    }

    fun autoDismissSnackbar() {
        viewModelScope.launch {
            dismissSignals.emit(Unit)
        }
    }

    companion object {
        private const val SNACKBAR_DISPLAY_DELAY_MS = 3000L
    }
}
