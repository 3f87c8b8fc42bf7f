/*
 * Reads the finished redemption from GiftCardsRedemptionManager once, at construction, and turns
 * it into a Success screen state and a result model. It then clears the manager's redemption
 * fields so that nothing carries over into the next flow. Screen state and navigation events are
 * separate StateFlows. After a navigation event is handled, the screen should call
 * resetNavigationState, because a StateFlow replays its latest value to new collectors.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvator.R
import com.jalvator.cache.StoreModelManager
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionManager
import com.jalvator.feature.vertical.giftCardsRedemption.config.navigation.GiftCardsRedemptionResultModel
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.navigation.ConfirmationNavigationEvent
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.navigation.GiftCardConfirmationLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.ui.ConfirmationPageText
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel
import com.jalvator.feature.vertical.giftCardsRedemption.shared.parseDate
import com.jalvator.uikit.compose.shared.core.getLaunchModel
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.valvilio.corebase.utils.StringHelper

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.Instant
import java.time.temporal.ChronoUnit

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel that manages the state for the Gift Cards confirmation screen.
 *
 * This ViewModel:
 * - Holds and manages the state of the confirmation screen using a StateFlow
 * - Builds the confirmation state from the user's redeemed gift card
 * - Processes navigation events from the confirmation screen
 *
 * @property featureConfig Configuration for the feature, providing access to feature flags and settings
 * @param giftCardsManager Manages the gift cards redemption process state
 */
@HiltViewModel
internal class ConfirmationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val featureConfig: GiftCardsRedemptionFeatureConfig,
    giftCardsManager: GiftCardsRedemptionManager,
    currencyFeatureConfig: CurrencyFeatureConfig
) : ViewModel() {

    /**
     * State flow for UI state management.
     */
    private val mutableState = MutableStateFlow<ConfirmationState>(ConfirmationState.Default)
    /**
     * Stays at Default unless the manager had product details when init ran.
     */
    val state: StateFlow<ConfirmationState> = mutableState.asStateFlow()

    /**
     * Unused is the neutral value. A StateFlow skips a value equal to the current one, so the same
     * event sent twice in a row reaches collectors only once unless a reset comes between.
     */
    private val mutableNavigationEvents =
        MutableStateFlow<ConfirmationNavigationEvent>(ConfirmationNavigationEvent.Unused)
    val navigationEvents: StateFlow<ConfirmationNavigationEvent> = mutableNavigationEvents.asStateFlow()

    private val launchModel = savedStateHandle.getLaunchModel<GiftCardConfirmationLaunchModel?>()

    /**
     * Starts as a failure with no link. It changes to success only in init, and only when product
     * details are present.
     */
    var resultModel = GiftCardsRedemptionResultModel(false, null)
        private set

    init {
        // Capture details
        val productDetails = giftCardsManager.productDetails
        // When this is null, the state stays Default and resultModel stays a failure, but the
        // manager is still cleared below.
        if (productDetails != null) {
            val storeId = productDetails.storeId()
            // A storeId of 0 is treated as having no store, and that leaves finishButtonText null.
            val store = if (storeId != 0L) StoreModelManager.getStoreModel(storeId) else null
            val productValueModel = giftCardsManager.getProductValue(productDetails)
            val appLinkUrl = productDetails.appLinkUrl()

            resultModel = GiftCardsRedemptionResultModel(true, appLinkUrl)

            // The launch model may be missing, so the subtitle falls back to an empty string.
            val subtitle: String = launchModel?.subtitle ?: ""
            // Format the product value in its currency
            val productValue = currencyFeatureConfig.formatCurrency(productValueModel.asDouble(), productValueModel.currency)

            // Evaluate expiry date
            val expiryDateString = giftCardsManager.expiryDate
            val expiryDate = giftCardsManager.dateFormatterFeatureConfig.parseDate(expiryDateString, false)
            // DAYS.between truncates toward zero, so an expiry 36 hours ahead gives 1 and a past
            // date gives a negative count. A missing or unparsable date gives -1.
            val daysUntilExpiration = expiryDate?.let { date ->
                ChronoUnit.DAYS.between(Instant.now(), date.toInstant()).toInt()
            } ?: -1

            val successState = ConfirmationState.Success(
                subtitle = subtitle,
                productDetails = productDetails,
                productValue = productValue,
                expirationOption = ConfirmationPageText.Subheader(daysUntilExpiration),
                finishButtonText = if (store != null) {
                    // The finish button text from the caller's context wins; otherwise the default
                    // string is used.
                    giftCardsManager.redemptionContext?.finishButton
                        ?: StringHelper.getString(R.string.gift_card_confirmation_default_primary_button)
                } else {
                    null
                },
            )
            // The state is set inside a launched coroutine, so it changes after construction
            // finishes, not during init.
            viewModelScope.launch { mutableState.emit(successState) }
        }

        // These resets must stay after every read above, because productDetails, expiryDate and
        // redemptionContext are all read before this point.
        giftCardsManager.orderResponse = null
        giftCardsManager.redemptionContext = null
        giftCardsManager.productDetails = null
        giftCardsManager.selectedGiftCard = null
        giftCardsManager.selectedProductValue = GiftCardProductValueModel()
        giftCardsManager.expiryDate = null
    }

    /**
     * Emit a navigation event.
     */
    fun emit(event: ConfirmationNavigationEvent) {
        // Sent through viewModelScope, so no event goes out after the ViewModel is cleared.
        viewModelScope.launch { mutableNavigationEvents.emit(event) }
    }

    /**
     * Reset the navigation event state to prevent duplicate handling.
     */
    fun resetNavigationState() {
        viewModelScope.launch { mutableNavigationEvents.emit(ConfirmationNavigationEvent.Unused) }
    }

}
