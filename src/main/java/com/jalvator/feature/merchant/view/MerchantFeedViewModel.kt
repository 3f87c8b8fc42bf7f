/*
 * Mirrors the interactor's merchant state into a StateFlow that starts at null and follows the
 * source while viewModelScope is active, so it stops when the view model is cleared. Both state
 * and flow read the same underlying flow.
 */
package com.jalvator.feature.merchant.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvator.feature.discovery.merchant.domain.MerchantState
import com.jalvator.feature.discovery.merchant.domain.MerchantStateInteractor

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class MerchantFeedViewModel @Inject constructor(
    interactor: MerchantStateInteractor,
) : ViewModel() {
    val state: StateFlow<MerchantState?>
    val flow: StateFlow<MerchantState?>

    init {
        // StateFlow skips a value equal to the current one, so collectors see only changes.
        val mutableState: MutableStateFlow<MerchantState?> = MutableStateFlow(null)
        state = mutableState
        flow = mutableState.asStateFlow()
        // Forwards every value of the source into the state, scoped to this view model.
        interactor.merchantStateFlow.onEach(mutableState::emit).launchIn(viewModelScope)
    }
}
