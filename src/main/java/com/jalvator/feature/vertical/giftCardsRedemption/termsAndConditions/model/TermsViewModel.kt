/*
 * Holds the state for the gift card terms screen. The state is built once, from the launch model
 * stored in the SavedStateHandle, and is never changed afterwards.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.termsAndConditions.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.termsAndConditions.model.navigation.GiftCardTermsAndConditionsLaunchModel
import com.jalvator.uikit.compose.shared.core.getLaunchModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class TermsViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {

    private val mutableState: MutableStateFlow<TermsState>

    /**
     * A read-only view of mutableState. Collectors cannot change it.
     */
    val state: StateFlow<TermsState>

    init {
        val launchModel = savedStateHandle.getLaunchModel<GiftCardTermsAndConditionsLaunchModel>()

        // If the launch model is missing or either URL is null, orEmpty turns it into an empty
        // string, so the Default state never holds nulls.
        mutableState = MutableStateFlow<TermsState>(
            TermsState.Default(
                termsAndConditions = launchModel?.termsAndConditionsUrl.orEmpty(),
                privacyPolicy = launchModel?.privacyPolicyUrl.orEmpty()
            )
        )

        state = mutableState.asStateFlow()
    }
}
