package com.jalvator.extras

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalvator.data.UserAccount
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogAction
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogErrorHandler
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogState
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.navigation.CatalogNavigationEvent
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.CheckoutErrorHandler
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.CheckoutState
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.CheckoutViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation.CheckoutNavigationEvent
import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.navigation.GiftCardRedemptionCheckoutLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionManager
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.ConfirmationState
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.ConfirmationViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.confirmation.model.navigation.GiftCardConfirmationLaunchModel
import com.jalvator.feature.vertical.giftCardsRedemption.eventing.GiftCardAnalyticsTracker
import com.jalvator.feature.vertical.giftCardsRedemption.order.model.OrderMessageHandler
import com.jalvator.region.RegionManager
import com.jalvator.start.JobTestSupport.idleUntil
import com.jalvator.uikit.compose.shared.core.LAUNCH_MODEL_KEY
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Cashing out the balance as a gift card, from checkout to the confirmation, against a small gift
 * card service on this machine that keeps the balance and takes each order from it.
 */
@RunWith(RobolectricTestRunner::class)
class GiftCardRedemptionTest {

    private val productId = UUID.randomUUID()
    private var balanceCents = 0L
    private val orders = mutableListOf<JsonObject>()
    private lateinit var server: HttpServer

    @Before
    fun startService() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = when {
                path.endsWith("/balance") ->
                    """{"data":{"balance":{"currency":"USD","amount":$balanceCents,"scale":2},"expirationDate":"2030-01-01"}}"""
                path.endsWith("/products/$productId") ->
                    """{"data":{"id":"$productId","name":"Coffee House","description":"Terms",
                       "denomination":{"minValue":{"currency":"USD","amount":500,"scale":2},"maxValue":{"currency":"USD","amount":50000,"scale":2}},
                       "images":[{"type":"FACEPLATE","uri":"https://img.example/coffee.png"}],
                       "links":[{"type":{"value":"store"},"url":"https://shop.example/store/42"}]}}"""
                path.endsWith("/orders") && exchange.requestMethod == "POST" -> {
                    val order = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                    val cents = order.getAsJsonObject("value").get("amount").asLong
                    orders += order
                    balanceCents -= cents
                    """{"data":{"id":"order-${orders.size}","status":"PLACED","value":${order.get("value")}}}"""
                }
                else -> null
            }
            val bytes = (body ?: "{}").toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        SharedPreferencesHelper.setEndpoint(RegionManager.ENDPOINT_CUSTOM)
        SharedPreferencesHelper.getPreferences().edit()
            .putString(RegionManager.KEY_CUSTOM_FEATURE_BASE_URL_PREFIX + "GiftCardsRedemptionFeatureConfig",
                "http://127.0.0.1:${server.address.port}/")
            .commit()
        UserAccount.getInstance().setEmail("ana@mail.example")
    }

    @After
    fun stopService() {
        server.stop(0)
    }

    private val featureConfig = GiftCardsRedemptionFeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager)

    private fun checkout(manager: GiftCardsRedemptionManager) = CheckoutViewModel(
        SavedStateHandle(mapOf(LAUNCH_MODEL_KEY to GiftCardRedemptionCheckoutLaunchModel(productId))),
        featureConfig, manager, CheckoutErrorHandler, UserAccount.getInstance(), CurrencyFeatureConfig,
        GiftCardAnalyticsTracker(), OrderMessageHandler()
    )

    @Test
    fun aGiftCardBoughtWithCashBackShowsItsConfirmationAndLowersTheBalance() {
        balanceCents = 2500
        val manager = GiftCardsRedemptionManager(ApplicationProvider.getApplicationContext(), featureConfig, UserAccount.getInstance())
        val checkout = checkout(manager)
        idleUntil { checkout.state.value is CheckoutState.Success }
        assertEquals("$25.00", (checkout.state.value as CheckoutState.Success).accountBalance)

        checkout.purchaseGiftCard()
        idleUntil { checkout.navigationEvents.value is CheckoutNavigationEvent.OrderPlaced }
        assertEquals(1, orders.size)
        assertEquals("ana@mail.example", orders[0].get("email").asString)
        assertEquals(0L, balanceCents)
        assertEquals(0.0, manager.userBalance.asDouble(), 0.0)

        val confirmation = ConfirmationViewModel(
            SavedStateHandle(mapOf(LAUNCH_MODEL_KEY to GiftCardConfirmationLaunchModel("Coffee House"))),
            featureConfig, manager, CurrencyFeatureConfig
        )
        idleUntil { confirmation.state.value is ConfirmationState.Success }
        val shown = confirmation.state.value as ConfirmationState.Success
        assertEquals("$25.00", shown.productValue)
        assertEquals("Coffee House", shown.productDetails.storeName)
        assertTrue(confirmation.resultModel.success)
    }

    @Test
    fun aBalanceTooLowIsRefusedAndNoOrderIsPlaced() {
        balanceCents = 300
        val manager = GiftCardsRedemptionManager(ApplicationProvider.getApplicationContext(), featureConfig, UserAccount.getInstance())
        val checkout = checkout(manager)
        idleUntil { checkout.state.value is CheckoutState.Error }
        assertEquals("Not enough cash back yet", (checkout.state.value as CheckoutState.Error).error.errorState.header)

        checkout.purchaseGiftCard()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(orders.isEmpty())
        assertEquals(300L, balanceCents)
    }

    @Test
    fun aCatalogThatFailsToLoadShowsItsErrorAndItsButtonGoesHome() {
        // The service knows no catalog list: its products request fails.
        balanceCents = 2500
        val manager = GiftCardsRedemptionManager(ApplicationProvider.getApplicationContext(), featureConfig, UserAccount.getInstance())
        val catalog = CatalogViewModel(SavedStateHandle(), featureConfig, CatalogErrorHandler(), manager, GiftCardAnalyticsTracker())
        idleUntil { catalog.state.value is CatalogState.Error }
        val shown = (catalog.state.value as CatalogState.Error).error.errorState
        assertEquals("Something went wrong", shown.header)
        assertEquals("We couldn't load the gift cards. Please try again later.", shown.messageBullet1)

        catalog.observeAction(CatalogAction.GoToHomepageClicked)
        idleUntil { catalog.navigationEvent.value is CatalogNavigationEvent.OpenHomePage }
    }
}
