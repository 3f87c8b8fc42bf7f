/*
 * Drives the gift card redemption checkout screen: it loads the user's balance, then the product
 * named in the launch model, and places an order when asked. On creation it emits Loading, then
 * `fetchBalance` asks the manager for the balance and, in its callback, loads the product. The
 * product's value is checked against fixed and per-product limits, which ends in either an Error
 * state or a Success state. `purchaseGiftCard` works only from Success: it moves the order status
 * to Processing, sends the order, and then either shows a failure status or emits an OrderPlaced
 * navigation event.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.checkout.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.feature.vertical.giftCardsRedemption.api.request.GiftCardOrdersRequestModel
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation.CheckoutNavigationEvent
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation.GiftCardRedemptionCheckoutLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.ui.CheckoutPageText
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionManager
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.GiftCardAnalyticsTracker
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardErrorUiModel
import com.jalvator.feature.vertical.giftCardsRedemption.order.model.OrderMessageHandler
import com.jalvator.uikit.compose.shared.core.getLaunchModel
import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorModel
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.network.base.firstSuccessOrFailure
import com.valvilio.corebase.utils.StringHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Screen state and navigation are exposed as two separate StateFlows. The product chosen on the
 * details step is shared with `purchaseGiftCard` through `giftCardsManager.selectedProduct`.
 */
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val featureConfig: GiftCardsRedemptionFeatureConfig,
    private val giftCardsManager: GiftCardsRedemptionManager,
    private val errorHandler: CheckoutErrorHandler,
    private val userAccount: UserAccount,
    private val currencyFeatureConfig: CurrencyFeatureConfig,
    private val analyticsTracker: GiftCardAnalyticsTracker,
    private val orderMessageHandler: OrderMessageHandler,
) : ViewModel(){
    /**
     * May be null. When it or its `giftCardId` is null, no product is fetched and the state stays
     * Loading.
     */
    private val launchModel = savedStateHandle.getLaunchModel<GiftCardRedemptionCheckoutLaunchModel>()

    private val _state = MutableStateFlow<CheckoutState>(CheckoutState.Default)
    val state = _state.asStateFlow()

    /**
     * Starts at Unused. As a StateFlow it keeps only the latest event and skips a value equal to
     * the current one.
     */
    private val _navigationEvents = MutableStateFlow<CheckoutNavigationEvent>(CheckoutNavigationEvent.Unused)
    val navigationEvents = _navigationEvents.asStateFlow()

    /**
     * Loading is emitted before the balance fetch, so the screen has a state until the product
     * chain finishes.
     */
    init {
        emitState(CheckoutState.Loading)
        fetchBalance()
    }

    /**
     * Runs only from the balance callback, so the balance is requested before the product is
     * loaded.
     */
    private fun loadLaunchedProduct() {
        viewModelScope.launch {
            launchModel?.giftCardId?.let { fetchGiftCardDetails(it) }
        }
    }

    /**
     * Turns one product lookup into exactly one emitted state: either a validation error or
     * Success. A null product from the manager gives the error handler's generic model, and its
     * action leads back to browsing.
     */
    private suspend fun fetchGiftCardDetails(productId: UUID) {
        val product = giftCardsManager.fetchProductDetails(productId)

        if (product != null) {
            analyticsTracker.trackCheckoutViewed(product.id, product.storeName, product.boost)
            // Stored before validation, so even a product that fails the checks stays selected in
            // the manager.
            giftCardsManager.selectedProduct = product

            val value = giftCardsManager.getGiftCardValue(product)
            val action = CheckoutAction.ReturnHomeClicked

            // The branches run in order and the first match wins. The account-wide bounds of 5.0
            // and 500.0 come before the product's own min and max. For example, a value of 3.0
            // shows the not-enough-cashback error even if the product's minimum is higher. A value
            // of 600.0 shows the balance-over-limit error. Both use ReturnHomeClicked.
            if (value.asDouble() < 5.0) {
                val cashbackMinimumThreshold = 5.0f
                val cashbackMinimumAmount = currencyFeatureConfig.formatAmount(null, cashbackMinimumThreshold.toDouble())
                val errorModel = GiftCardErrorUiModel(
                    BorderedEmptyErrorModel(
                        R.drawable.error_oops,
                        StringHelper.getString(R.string.gift_card_checkout_error_user_not_enough_cashback_header).orEmpty(),
                        StringHelper.getString(R.string.gift_card_checkout_error_user_not_enough_cashback_subheader, cashbackMinimumAmount).orEmpty(),
                        StringHelper.getString(R.string.back_to_homepage_button_text).orEmpty(),
                    )
                )
                emitState(CheckoutState.Error(errorModel, action))
            } else if (value.asDouble() > 500.0) {
                val errorModel = GiftCardErrorUiModel(
                    BorderedEmptyErrorModel(
                        R.drawable.error_oops,
                        StringHelper.getString(R.string.gift_card_checkout_error_user_balance_over_limit_header).orEmpty(),
                        StringHelper.getString(R.string.gift_card_checkout_error_user_balance_over_limit_subheader).orEmpty(),
                        StringHelper.getString(R.string.back_to_homepage_button_text).orEmpty(),
                    )
                )
                emitState(CheckoutState.Error(errorModel, action))
            } else if (product.minValue > value) {
                val errorModel = GiftCardErrorUiModel(
                    BorderedEmptyErrorModel(
                        R.drawable.error_oops,
                        StringHelper.getString(R.string.gift_card_error_minimum_required_header).orEmpty(),
                        StringHelper.getString(R.string.gift_card_checkout_error_minimum_required_subheader).orEmpty(),
                        StringHelper.getString(R.string.browse_gift_cards_button_text).orEmpty(),
                    )
                )
                emitState(CheckoutState.Error(errorModel, CheckoutAction.BrowseGiftCardsClicked))
            } else if (product.maxValue < value) {
                val errorModel = GiftCardErrorUiModel(
                    BorderedEmptyErrorModel(
                        R.drawable.error_oops,
                        StringHelper.getString(R.string.gift_card_checkout_error_over_limit_header).orEmpty(),
                        StringHelper.getString(R.string.gift_card_checkout_error_over_limit_subheader).orEmpty(),
                        StringHelper.getString(R.string.browse_gift_cards_button_text).orEmpty(),
                    )
                )
                emitState(CheckoutState.Error(errorModel, CheckoutAction.BrowseGiftCardsClicked))
            } else {
                val balance = giftCardsManager.getFormattedBalance()
                val giftCardAmount = currencyFeatureConfig.formatCurrency(value.asDouble(), value.currency)

                // Null when the product has no boost. Otherwise it holds a percent label and the
                // boost amount formatted in its own currency.
                val boost = product.boost?.let {
                    val percentageText = when (it.rewardValue.type) {
                        RewardType.PERCENTAGE -> {
                            // The selected value is stored scaled by 10^decimals. For example,
                            // decimals 2 gives a divider of 100, so a selected value of 1500
                            // divides to 15 before the percent sign is appended.
                            val dividerRatio = 10.0.pow(it.rewardValue.decimals).toInt()
                            val divided = it.rewardValue.selectedValue / dividerRatio
                            "$divided%"
                        }
                    }

                    val boostValue = currencyFeatureConfig.formatCurrency(it.valueModel.asDouble(), it.valueModel.currency)
                    GiftCardBoostUiModel(
                        statusText = percentageText,
                        boostValue = boostValue

                    )
                }

                val footerEmail = CheckoutPageText.FooterEmail(giftCardsManager.getFooterEmail())
                val footerTerms = CheckoutPageText.FooterTerms(product.storeName)

                emitState(
                    CheckoutState.Success(
                        giftCardProduct = product,
                        accountBalance = balance,
                        giftCardAmount = giftCardAmount,
                        boost = boost,
                        footerEmail = footerEmail,
                        footerTerms = footerTerms,
                        orderStatus = OrderStatus.NotPlaced
                    )
                )
            }
        } else {
            val error = errorHandler.buildErrorUiModel()
            emitState(CheckoutState.Error(error, CheckoutAction.BrowseGiftCardsClicked))
        }
    }

    /**
     * Does nothing unless the screen is in Success with no order in flight. The state captured
     * here is the base for every later status change, so the other Success fields stay as they
     * were when the user tapped.
     */
    fun purchaseGiftCard() {
        val checkoutState = state.value as? CheckoutState.Success
        // Repeated taps while Processing return here, so only one order request is made at a time.
        if (checkoutState == null || checkoutState.orderStatus is OrderStatus.Processing) return

        // Returns before Processing is emitted, so a missing selection leaves the screen
        // unchanged.
        val giftCardDataModel = giftCardsManager.selectedProduct ?: return
        val processingValidationMessage = orderMessageHandler.processingMessage()
        emitState(checkoutState.copy(orderStatus = OrderStatus.Processing(processingValidationMessage)))

        viewModelScope.launch {
            // The request starts only after this pause, so the Processing status is visible for at
            // least 500 ms.
            delay(500)
            val email = giftCardsManager.userEmail
            // No order is placed without an e-mail address
            val result = if (email.isNullOrBlank()) {
                null
            } else {
                val giftCardDataPostModel = GiftCardOrdersRequestModel(
                    email,
                    giftCardsManager.requestId,
                    giftCardDataModel,
                    giftCardsManager.getGiftCardValue(giftCardDataModel),
                    giftCardsManager.boostValue
                )
                giftCardsManager.ordersTask.startApiTask(giftCardDataPostModel).firstSuccessOrFailure()
            }

            // Success and Failure change the state, and null from a blank e-mail shows the failure
            // message. Any other result leaves the state as it is.
            when(result) {
                is ApiResult.Success -> {
                    // Navigation waits until the manager's balance update calls back, so the next
                    // screen follows the balance refresh.
                    giftCardsManager.updateUserBalance {
                        emitNavigation(CheckoutNavigationEvent.OrderPlaced(giftCardDataModel, result))
                    }
                }
                is ApiResult.Failure -> {
                    analyticsTracker.trackPurchaseFailed(
                        giftCardDataModel.id,
                        giftCardDataModel.storeName,
                        result.error.code,
                        result.error.message
                    )
                    // Built from the snapshot taken before Processing, so the error status
                    // replaces Processing and leaves the rest of the Success state as it was.
                    emitState(checkoutState.copy(orderStatus = OrderStatus.Error(orderMessageHandler.failureMessage())))
                }
                null -> emitState(checkoutState.copy(orderStatus = OrderStatus.Error(orderMessageHandler.failureMessage())))
                else -> {}
            }
        }
    }

    /**
     * `loadLaunchedProduct` runs only when the manager invokes this callback. Nothing else starts
     * the product load.
     */
    private fun fetchBalance() {
        giftCardsManager.fetchUserBalance { loadLaunchedProduct() }
    }

    /**
     * Each update runs in its own coroutine on `viewModelScope`, so updates stop once the
     * ViewModel is cleared.
     */
    private fun emitState(state: CheckoutState) {
        viewModelScope.launch { _state.emit(state) }
    }
    private fun emitNavigation(event: CheckoutNavigationEvent) {
        viewModelScope.launch { _navigationEvents.emit(event) }
    }
}
