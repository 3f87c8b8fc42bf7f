/*
 * Opens the gift card catalog through its deep link while the catalog request fails, then checks
 * the error card and its button. A local HTTP server answers paths ending in /balance with a fixed
 * balance and every other path with 404. The feature's custom base URL in shared preferences
 * points at that server. The test walks the Compose semantics tree to find nodes by test tag,
 * reads the card's texts and invokes the button's click action. It then waits until the catalog
 * fragment is no longer resumed or the activity is finishing.
 */
package com.jalvator.feed

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.jalvator.activity.DrawerActivity
import com.jalvator.data.UserAccount
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.GiftCardsRedemptionFragment
import com.jalvator.feature.vertical.giftCardsRedemption.config.navigation.GiftCardsRedemptionDeeplinkHandler
import com.jalvator.region.RegionManager
import com.jalvator.start.JobTestSupport
import com.jalvator.util.SharedPreferencesHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gift card catalog, opened by its deep link on the main screen, whose catalog fails to load. */
@RunWith(RobolectricTestRunner::class)
class GiftCardCatalogErrorCardTest {

    /**
     * Rule that supplies the activity launch and the idle helpers used below.
     */
    @get:Rule
    val job = JobTestSupport()

    // The gift card service answers the member's balance and knows no catalog: the products request fails.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One handler serves every path. Only paths ending in /balance get a body and a 200. For
        // example, /x/balance returns the balance JSON, while /x/products returns 404.
        createContext("/") { exchange ->
            val body = if (exchange.requestURI.path.endsWith("/balance"))
                """{"data":{"balance":{"currency":"USD","amount":2500,"scale":2},"expirationDate":"2030-01-01"}}""" else null
            // A failed request still sends "{}", so the declared length matches the two bytes
            // written.
            val bytes = (body ?: "{}").toByteArray()
            // The status is chosen by whether a body exists, and the length comes from the encoded
            // bytes, not the string's character count.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // Binding to port 0 lets the system pick a free port. The server starts at construction,
        // so server.address.port is known before the test builds its URL.
        start()
    }

    @After
    fun stop() {
        // Stops the server with no grace period, so a later test can start its own.
        server.stop(0)
    }

    /**
     * Pre-order flattening: each node comes before all nodes in its subtree.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Depth-first search for the first view that hosts Compose. It returns null when the window
     * has none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Searches the unmerged tree, so tags on children that are merged into a parent's semantics
     * are still found. It returns null if there is no Compose root or no node has the tag.
     */
    private fun tagged(activity: DrawerActivity, tag: String): SemanticsNode? =
        composeRoot(activity.window.decorView)?.let { root -> nodes(root.semanticsOwner.unmergedRootSemanticsNode) }
            ?.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun aCatalogThatFailsToLoadShowsItsErrorCardWhoseButtonLeavesTheCatalog() {
        // The tenant and the custom endpoint are set before the activity launches, together with
        // the per-feature base URL key. commit() writes synchronously, so the URL is stored before
        // the launch.
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        SharedPreferencesHelper.setEndpoint(RegionManager.ENDPOINT_CUSTOM)
        SharedPreferencesHelper.getPreferences().edit()
            .putString(RegionManager.KEY_CUSTOM_FEATURE_BASE_URL_PREFIX + "GiftCardsRedemptionFeatureConfig",
                "http://127.0.0.1:${server.address.port}/")
            .commit()
        UserAccount.getInstance().setEmail("ana@mail.example")

        // The deep link intent opens the main screen directly on the gift card catalog.
        val activity = JobTestSupport.activity(job.launch<DrawerActivity>(
            GiftCardsRedemptionDeeplinkHandler.createDeeplinkIntent(ApplicationProvider.getApplicationContext())))
        // Waits until the failed load has produced the error card.
        JobTestSupport.idleUntil { tagged(activity, "borderedEmptyErrorCard") != null }

        // Gathers the text of the card and all its descendants. A node without Text contributes
        // nothing, because of orEmpty.
        val texts = nodes(tagged(activity, "borderedEmptyErrorCard")!!)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(texts.toString(), texts.containsAll(listOf("Something went wrong", "We couldn't load the gift cards. Please try again later.")))

        // Runs the button's click semantics action directly, without sending a touch event.
        tagged(activity, "borderedEmptyErrorButton")!!.config[SemanticsActions.OnClick].action!!.invoke()
        JobTestSupport.idleUntil {
            // The wait also ends if the activity finishes, since leaving the catalog may close the
            // whole screen.
            activity.supportFragmentManager.fragments.none { it is GiftCardsRedemptionFragment && it.isResumed } || activity.isFinishing
        }
        // A finishing activity turns the lookup into null through takeIf. Otherwise the card
        // itself must be gone.
        assertEquals(null, tagged(activity, "borderedEmptyErrorCard").takeIf { !activity.isFinishing })
    }
}
