package com.jalvator.extras

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalvator.activity.DrawerActivity
import com.jalvator.data.UserAccount
import com.jalvator.feature.vertical.giftCardsRedemption.config.navigation.GiftCardsRedemptionDeeplinkHandler
import com.jalvator.region.RegionManager
import com.jalvator.start.JobTestSupport
import com.jalvator.util.SharedPreferencesHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Gift card redemption, opened by its deep link on the main screen, against the server stand-in: the member's cash back
 * (a captured order at the seed's store, 6%) buys a gift card of the whole balance.
 */
@RunWith(RobolectricTestRunner::class)
class GiftCardRedemptionJobTest {

    @get:Rule
    val job = JobTestSupport().signedOut().withStandIn()

    private val http = OkHttpClient()
    /**
     * A getter, so the URL is read on each use rather than once at construction, before the rule
     * has run.
     */
    private val base get() = job.api().server.baseUrl()

    @Before
    fun pointAtStandIn() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        // commit() writes synchronously, so the key is in place before the deep link launches the
        // feature.
        SharedPreferencesHelper.getPreferences().edit()
            .putString(RegionManager.KEY_CUSTOM_FEATURE_BASE_URL_PREFIX + "GiftCardsRedemptionFeatureConfig", base)
            .commit()
    }

    /** Signs the member up and credits the cash back of a captured order of [orderTotal] dollars. */
    private fun memberWithCashBackOf(email: String, orderTotal: String) {
        job.signUp(email, "sunflower7")
        // The ebtoken header sends the request as the member just signed up, and the first
        // ticket's trackingNumber is used below as the shopping trip id.
        val ticket = http.newCall(Request.Builder().url(base + "api/v3/mobile/member/trackingticket?storeId=101")
            .header("ebtoken", UserAccount.getInstance().ebToken).build()).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonArray("ticket")[0].asJsonObject["trackingNumber"].asString
        }
        // In the raw string, "$$orderTotal" gives a literal dollar sign followed by the value, for
        // example "Order total: $100.00"; the response is closed without being read.
        http.newCall(Request.Builder().url(base + "api/1.0/commercecapture")
            .post("""{"shopping_trip_id":"$ticket","content":"Order total: $$orderTotal"}""".toRequestBody("application/json".toMediaType()))
            .build()).execute().close()
    }

    /** The member's gift card balance as the stand-in keeps it. */
    private fun balanceAtStandIn(): JsonObject = http.newCall(Request.Builder().url(base + "regions/US/balance")
        .header("ebtoken", UserAccount.getInstance().ebToken).build()).execute().use {
        // Callers read "amount" from the data.balance object.
        JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data").getAsJsonObject("balance")
    }

    /**
     * A preorder walk: the node first, then every descendant.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * This collects every Compose host in the view tree, since a window can hold more than one
     * composition.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun allNodes(activity: DrawerActivity) =
        roots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun tagged(activity: DrawerActivity, tag: String) =
        allNodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun texts(activity: DrawerActivity) =
        allNodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun click(activity: DrawerActivity, tag: String) {
        JobTestSupport.idleUntil { tagged(activity, tag) != null }
        // The action is invoked directly instead of sending touch events, and !! fails the test if
        // the node has no click action.
        tagged(activity, tag)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun openCheckout(): DrawerActivity {
        // Choosing the tagged card takes the flow from the deep link's screen to its checkout.
        val activity = JobTestSupport.activity(job.launch<DrawerActivity>(
            GiftCardsRedemptionDeeplinkHandler.createDeeplinkIntent(ApplicationProvider.getApplicationContext())))
        click(activity, "giftCard")
        return activity
    }

    @Test
    fun aGiftCardBoughtWithCashBackShowsItsConfirmationAndLowersTheBalance() {
        memberWithCashBackOf("gia@mail.example", "100.00")

        val activity = openCheckout()
        click(activity, "buyGiftCard")
        // This is checked without idling, while the checkout's balance line for the $6.00 of cash
        // back is still shown.
        assertTrue(texts(activity).toString(), texts(activity).contains("Cash back balance: $6.00"))

        JobTestSupport.idleUntil { texts(activity).contains("Your gift card is on its way") }
        assertTrue(texts(activity).toString(), texts(activity).contains("$6.00 Coffee House gift card"))
        assertEquals(0L, balanceAtStandIn()["amount"].asLong)

        // Done leaves the redemption, not back to its checkout.
        click(activity, "giftCardDone")
        JobTestSupport.idle()
        // isFinishing shows that the activity itself closes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBalanceTooLowIsRefused() {
        memberWithCashBackOf("hal@mail.example", "50.00")

        val activity = openCheckout()
        // Nothing is clicked here: the error appears as soon as the checkout opens with the lower
        // balance.
        JobTestSupport.idleUntil { tagged(activity, "giftCardError") != null }
        assertTrue(texts(activity).toString(), texts(activity).contains("Not enough cash back yet"))
        // Still unchanged; 300 matches 6% of $50 counted in cents.
        assertEquals(300L, balanceAtStandIn()["amount"].asLong)
    }
}
