/*
 * Drives the gift card catalog screen. On creation it resets the redemption manager's session
 * fields, stores the launch context and current balance, and tracks a start event. It then fetches
 * the user's balance and loads the catalog in its callback. Loading waits for a terminal API
 * result and sorts products so that those whose range holds the balance come first. It then
 * derives a banner message and publishes a Success or Error state. Taps arrive through
 * observeAction and become navigation events on a state flow, which the UI clears with
 * resetNavigationEvent once handled.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvator.R
import com.jalvator.feature.vertical.giftCardsRedemption.tasks.model.GiftCardProductsRequestModel
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.navigation.CatalogNavigationEvent
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation.GiftCardRedemptionCheckoutLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionManager
import com.jalvator.feature.vertical.giftCardsRedemption.config.navigation.GiftCardsRedemptionLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.config.navigation.HomeLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.details.model.navigation.GiftCardDetailsLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.GiftCardAnalyticsTracker
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardCatalogRequestFailedEvent
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardCatalogViewedEvent
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardProductClickedEvent
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.events.GiftCardRedemptionStartedEvent
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardErrorUiModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel
import com.jalvator.feature.vertical.giftCardsRedemption.shared.parseDate
import com.jalvator.uikit.compose.shared.core.launchModelFrom
import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorModel
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.utils.StringHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * ViewModel for the Gift Card Catalog screen.
 * 
 * Responsibilities:
 * - Manages the UI state of the catalog
 * - Handles interactions with the [GiftCardsRedemptionManager] to fetch the catalog list
 * - Sorts products based on the user's current balance
 */
@HiltViewModel
class CatalogViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val featureConfig: GiftCardsRedemptionFeatureConfig,
    private val errorHandler: CatalogErrorHandler,
    private val giftCardsManager: GiftCardsRedemptionManager,
    private val analyticsTracker: GiftCardAnalyticsTracker
) : ViewModel() {

    private val _state = MutableStateFlow<CatalogState>(CatalogState.Default)
    val state = _state.asStateFlow()

    private val _navigationEvent = MutableStateFlow<CatalogNavigationEvent>(CatalogNavigationEvent.Unused)
    val navigationEvent = _navigationEvent.asStateFlow()

    private var placeholderText = "--"

    init {
        // This is null when the saved state holds no launch model, and the manager then keeps a
        // null context.
        val redemptionContext = savedStateHandle.launchModelFrom<GiftCardsRedemptionLaunchModel>()?.redemptionContext
        // These lines clear values the manager may still hold from an earlier redemption before
        // this screen sets its own.
        giftCardsManager.orderDetails = null
        giftCardsManager.redemptionContext = null
        giftCardsManager.selectedItem = null
        giftCardsManager.currentBalance = null
        // The user balance is reset to an empty value model instead of null, because loadCatalog
        // and the over-limit event read it directly.
        giftCardsManager.userBalance = GiftCardProductValueModel()
        giftCardsManager.expirationDate = null
        giftCardsManager.redemptionContext = redemptionContext
        giftCardsManager.currentBalance = giftCardsManager.balanceProvider.getCurrentBalance()
        // The status is always DEEPLINK here, whatever the launch model holds.
        analyticsTracker.analyticsManager.trackEvent(
            GiftCardRedemptionStartedEvent(GiftCardRedemptionStartedEvent.Status.DEEPLINK)
        )
        // The catalog is loaded once the user's balance has been fetched
        giftCardsManager.fetchUserBalance {
            // The callback cannot suspend, so loading runs in viewModelScope and is cancelled with
            // the view model.
            viewModelScope.launch {
                loadCatalog()
            }
        }
    }

    /**
     * Each action is handled in its own coroutine. Emitting to a MutableStateFlow never suspends,
     * so the handlers finish at once.
     */
    fun observeAction(action: CatalogAction) {
        viewModelScope.launch {
            when (action) {
                is CatalogAction.LetsShopClicked,
                is CatalogAction.GoToHomepageClicked,
                is CatalogAction.OverLimitGotItClicked -> {
                    // All three actions lead to the same home page, carrying the tracking data
                    // from the feature config.
                    _navigationEvent.emit(
                        CatalogNavigationEvent.OpenHomePage(
                            HomeLaunchModel(trackingData = featureConfig.homeTrackingData)
                        )
                    )
                }
                is CatalogAction.GiftCardSelected -> {
                    // A tap always clears any earlier selection. None of the branches below sets a
                    // new one.
                    giftCardsManager.selectedItem = null
                    val item = action.item
                    when {
                        // The under-minimum check runs first, so a flagged item never reaches the
                        // over-maximum branch. For example, a balance of 5 against a range of 10
                        // to 50 gives UnderLimitEvent.
                        item.isUnderMinimum -> {
                            analyticsTracker.trackProductClicked(
                                productId = item.id,
                                productName = item.name,
                                status = GiftCardProductClickedEvent.Status.UNDER_MINIMUM
                            )
                            _navigationEvent.emit(
                                CatalogNavigationEvent.UnderLimitEvent
                            )
                        }
                        item.isOverMaximum -> {
                            analyticsTracker.trackProductClicked(
                                productId = item.id,
                                productName = item.name,
                                status = GiftCardProductClickedEvent.Status.OVER_MAXIMUM
                            )
                            // For a balance of 120 against a range of 10 to 100, the event shows
                            // the formatted 120 and the item's max text for 100.
                            _navigationEvent.emit(
                                CatalogNavigationEvent.OverLimitEvent(
                                    currentBalance = giftCardsManager.formatValue(giftCardsManager.userBalance),
                                    productCostText = item.maxValueText
                                )
                            )
                        }
                        else -> {
                            analyticsTracker.trackProductClicked(
                                productId = item.id,
                                productName = item.name,
                                status = GiftCardProductClickedEvent.Status.VALID
                            )
                            val productId = action.item.id
                            // The feature flag picks funded checkout or the details page. Both are
                            // keyed only by the product id.
                            if (featureConfig.isFundedCheckoutEnabled) {
                                _navigationEvent.emit(
                                    CatalogNavigationEvent.OpenFundedCheckoutPage(
                                        GiftCardRedemptionCheckoutLaunchModel(productId = productId)
                                    )
                                )
                            } else {
                                _navigationEvent.emit(
                                    CatalogNavigationEvent.OpenDetailsPage(GiftCardDetailsLaunchModel(productId = productId))
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A StateFlow ignores a value equal to its current one. Without this reset, a second identical
     * event, such as another UnderLimitEvent, would never reach collectors.
     */
    fun resetNavigationEvent() {
        viewModelScope.launch {
            _navigationEvent.emit(CatalogNavigationEvent.Unused)
        }
    }

    private suspend fun loadCatalog() {
        // first suspends past any non-terminal emissions until a Success or Failure arrives. If
        // the flow completes without one, first throws NoSuchElementException.
        val catalogResult = giftCardsManager.giftCardCatalogTask
            .startApiTask(GiftCardProductsRequestModel(giftCardsManager.catalogId))
            .first { it is ApiResult.Success || it is ApiResult.Failure }
        
        // After the filter above only Failure can reach the else branch, but the when still has to
        // cover the rest of the type.
        when (catalogResult) {
            is ApiResult.Success -> {
                val productList = catalogResult.data
                val catalogId = giftCardsManager.catalogId
                // The viewed event is tracked even for an empty list, with a count of 0.
                analyticsTracker.analyticsManager.trackEvent(
                    GiftCardCatalogViewedEvent(catalogId.toString(), productList.size)
                )
                if (productList.isNotEmpty()) {
                    val userBalanceAsDouble = giftCardsManager.userBalance.asDouble()
                    // The comparator only separates products whose range holds the balance from
                    // those whose range does not. sortedWith is stable, so each group keeps the
                    // API order.
                    val sortedProducts = productList.sortedWith(GiftCardProductModelComparator(userBalanceAsDouble))
                    // The running range starts from the first sorted product, which is safe
                    // because the list is known to be non-empty here.
                    var globalMin = sortedProducts.first().minValue
                    var globalMax = sortedProducts.first().maxValue
                    var hasValidProduct = false
                    // This widens a running [min, max] and stops at the first product whose own
                    // range holds the balance. A product containing the balance sorts first, so
                    // the loop ends on the first pass. A span that only brackets it is not enough:
                    // 10–20 and 50–100 with balance 30 give false.
                    for (product in sortedProducts) {
                        if (product.minValue.compareTo(globalMin) < 0) globalMin = product.minValue
                        if (product.maxValue.compareTo(globalMax) > 0) globalMax = product.maxValue
                        if (product.minValue.compareTo(userBalanceAsDouble) <= 0 && product.maxValue.compareTo(userBalanceAsDouble) >= 0) {
                            hasValidProduct = true
                            break
                        }
                    }
                    // Priority is ready-to-cash-out, then under-limit, then over-limit. For
                    // example, a balance of 5 with a lowest minimum of 10 gives UnderLimit showing
                    // the formatted 10. The message is null only when the balance lies between
                    // ranges without falling inside any of them.
                    val message = when {
                        hasValidProduct -> {
                            val expiryDate = giftCardsManager.dateFormatterFeatureConfig
                                .parseDate(giftCardsManager.expirationDate, false)
                            // ChronoUnit.DAYS counts whole days and truncates, so an expiry 36
                            // hours away gives 1. When no date parses, the value is -1.
                            CatalogMessage.ReadyToCashOut(expiryDate?.toInstant()?.let {
                                val now = Instant.now()
                                ChronoUnit.DAYS.between(now, it).toInt()
                            } ?: -1)
                        }
                        (globalMin.compareTo(userBalanceAsDouble) > 0) -> {
                            CatalogMessage.UnderLimit(giftCardsManager.formatValue(globalMin))
                        }
                        (globalMax.compareTo(userBalanceAsDouble) < 0) -> {
                            CatalogMessage.OverLimit(giftCardsManager.formatValue(globalMax))
                        }
                        else -> null
                    }
                    // Items follow the sorted order, so products the balance can buy are listed
                    // first.
                    val catalogItems = sortedProducts.map {
                        GiftCardCatalogItem(
                            id = it.id,
                            name = it.name,
                            imageUrl = it.giftCardImage.toString(),
                            minValueText = giftCardsManager.formatValue(it.minValue),
                            maxValueText = giftCardsManager.formatValue(it.maxValue),
                            isUnderMinimum = userBalanceAsDouble < it.minValue.asDouble(),
                            isOverMaximum = userBalanceAsDouble > it.maxValue.asDouble(),
                        )
                    }
                    _state.value = CatalogState.Success(catalogItems, message)
                } else {
                    // An empty catalog is shown as an error state with the second subheader,
                    // unlike the request-failure model from CatalogErrorHandler, which uses the
                    // first.
                    val emptyModel = BorderedEmptyErrorModel(
                        headerDrawableRes = R.drawable.error_robot,
                        header = StringHelper.getString(R.string.gift_cards_catalog_error_robot_header).orEmpty(),
                        messageBullet1 = StringHelper.getString(R.string.gift_cards_catalog_error_robot_subheader_2).orEmpty(),
                        buttonText = StringHelper.getString(R.string.gift_cards_catalog_error_robot_button).orEmpty()
                    )
                    _state.value = CatalogState.Error(GiftCardErrorUiModel(emptyModel))
                }
            }
            else -> {
                // When the error object is missing, the event falls back to "Unexpected Error"
                // with code -1.
                val errorObj = if (catalogResult is ApiResult.Failure) catalogResult.error else null
                val catalogId = giftCardsManager.catalogId
                analyticsTracker.analyticsManager.trackEvent(
                    GiftCardCatalogRequestFailedEvent(
                        catalogId.toString(),
                        errorObj?.message ?: "Unexpected Error",
                        errorObj?.code ?: -1
                    )
                )
                val errorModel = errorHandler.createErrorModel()
                _state.value = CatalogState.Error(GiftCardErrorUiModel(errorModel))
            }
        }
    }

    /**
     * The comparator orders products by whether targetValue lies within their inclusive min to max
     * range, and places those that hold it first.
     */
    class GiftCardProductModelComparator(val targetValue: Double) : Comparator<GiftCardProductModel?> {
        override fun compare(p1: GiftCardProductModel?, p2: GiftCardProductModel?): Int {
            // Equal products, including two nulls, compare as 0. A null product sorts before any
            // non-null one.
            if (p1 == p2) return 0
            if (p1 == null) return -1
            if (p2 == null) return 1
            val isP1Meeting = targetValue >= p1.minValue.asDouble() && targetValue <= p1.maxValue.asDouble()
            val isP2Meeting = targetValue >= p2.minValue.asDouble() && targetValue <= p2.maxValue.asDouble()
            // Two products on the same side of the split compare as 0, so the comparator imposes
            // no order within a group.
            if (isP1Meeting == isP2Meeting) return 0
            return if (isP1Meeting) -1 else 1
        }
    }
}
