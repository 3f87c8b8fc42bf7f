package com.jalvator.feature.vertical.giftCardsRedemption.config

import android.content.Context
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardOrderDTO
import com.jalvator.feature.vertical.giftCardsRedemption.config.navigation.GiftCardsRedemptionContext
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductDetailsModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel
import com.jalvator.feature.vertical.giftCardsRedemption.tasks.GetGiftCardProductDetailsTask
import com.jalvator.feature.vertical.giftCardsRedemption.tasks.GetGiftCardProductsTask
import com.jalvator.feature.vertical.giftCardsRedemption.tasks.GiftCardOrdersTask
import com.jalvator.feature.vertical.giftCardsRedemption.tasks.model.GiftCardProductDetailsRequestModel
import com.jalvator.data.UserAccount
import com.jalvator.network.networkModuleBridge.NetworkEventTrackerBridge
import com.jalvator.network.networkModuleBridge.ToastNetworkErrorHandler
import com.jalvator.util.DateFormatterFeatureConfig
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.network.base.firstSuccessOrFailure
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * What one redemption keeps from screen to screen: the member's redeemable balance and when it
 * expires, the catalog, the card chosen and the order placed. The whole balance is cashed out as
 * one gift card.
 */
@Singleton
class GiftCardsRedemptionManager @Inject constructor(
    @ApplicationContext context: Context,
    private val featureConfig: GiftCardsRedemptionFeatureConfig,
    private val userAccount: UserAccount
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val dateFormatterFeatureConfig: DateFormatterFeatureConfig = DateFormatterFeatureConfig

    /** The member's cash back balance as the account holds it. */
    val balanceProvider = BalanceProvider { userAccount.cashBackBalance }

    /** The catalog the member's region offers; the balance answer names it. */
    var catalogId: UUID = UUID.nameUUIDFromBytes(featureConfig.regionId.toByteArray())

    var redemptionContext: GiftCardsRedemptionContext? = null
    var currentBalance: Double? = null
    var userBalance: GiftCardProductValueModel = GiftCardProductValueModel()
    var expirationDate: String? = null
    var expiryDate: String?
        get() = expirationDate
        set(value) { expirationDate = value }

    /** The card chosen, whose order the confirmation shows. */
    var selectedProduct: GiftCardProductDetailsModel? = null
    var selectedItem: GiftCardProductDetailsModel?
        get() = selectedProduct
        set(value) { selectedProduct = value }
    var selectedGiftCard: GiftCardProductDetailsModel?
        get() = selectedProduct
        set(value) { selectedProduct = value }
    var productDetails: GiftCardProductDetailsModel?
        get() = selectedProduct
        set(value) { selectedProduct = value }

    /** The value of the card ordered. */
    var selectedProductValue: GiftCardProductValueModel = GiftCardProductValueModel()

    var orderDetails: GiftCardOrderDTO? = null
    var orderResponse: GiftCardOrderDTO?
        get() = orderDetails
        set(value) { orderDetails = value }

    /** Names one order, so that the service places it once however often it is sent. */
    var requestId: String = UUID.randomUUID().toString()
        private set

    val userEmail: String?
        get() = userAccount.email

    val boostValue: GiftCardProductValueModel?
        get() = selectedProduct?.boost?.valueModel

    private val errorHandler = ToastNetworkErrorHandler(context)
    private val eventTracker = NetworkEventTrackerBridge()

    val giftCardCatalogTask = GetGiftCardProductsTask(errorHandler, eventTracker, featureConfig)
    val productDetailsTask = GetGiftCardProductDetailsTask(errorHandler, eventTracker, featureConfig)
    val ordersTask = GiftCardOrdersTask(errorHandler, eventTracker, featureConfig, { catalogId }) { request, order ->
        orderDetails = order
        selectedProduct = request.product
        selectedProductValue = request.value
        requestId = UUID.randomUUID().toString()
    }

    /**
     * Asks the service for the redeemable balance, then calls [onFetched] on the main thread, also
     * when the balance could not be had (the balance is then zero).
     */
    fun fetchUserBalance(onFetched: () -> Unit) {
        scope.launch {
            try {
                val balance = featureConfig.getGiftCardRedemptionApi().getBalance(featureConfig.regionId)
                    ?.takeIf { it.isSuccessful }?.body()?.balance
                userBalance = GiftCardProductValueModel(
                    amount = balance?.balance?.amount,
                    scale = balance?.balance?.scale,
                    currency = balance?.balance?.currency
                )
                expirationDate = balance?.expirationDate
                balance?.catalogId?.let { catalogId = it }
            } catch (e: Exception) {
                Timber.e(e, "Gift card balance not fetched")
                userBalance = GiftCardProductValueModel()
            }
            onFetched()
        }
    }

    /** The balance again, after an order took from it. */
    fun updateUserBalance(onUpdated: () -> Unit) {
        currentBalance = balanceProvider.getCurrentBalance()
        fetchUserBalance(onUpdated)
    }

    suspend fun fetchProductDetails(productId: UUID): GiftCardProductDetailsModel? =
        (productDetailsTask.startApiTask(GiftCardProductDetailsRequestModel(catalogId, productId))
            .firstSuccessOrFailure() as? ApiResult.Success)?.data

    /** A card is worth the whole redeemable balance. */
    fun getGiftCardValue(product: GiftCardProductDetailsModel): GiftCardProductValueModel = userBalance

    /** The value of the card ordered. */
    fun getProductValue(product: GiftCardProductDetailsModel): GiftCardProductValueModel = selectedProductValue

    fun formatValue(value: GiftCardProductValueModel): String =
        CurrencyFeatureConfig.formatCurrency(value.asDouble(), value.currency)

    fun getFormattedBalance(): String = formatValue(userBalance)

    /** Where the card is sent. */
    fun getFooterEmail(): String? = userEmail

    fun interface BalanceProvider {
        fun getCurrentBalance(): Double?
    }
}
