package com.jalvator.extras

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalvator.region.RegionManager
import com.jalvator.start.JobTestSupport
import com.jalvator.task.FetchAppSettingsTask
import com.valvilio.rewards.radiant.uikitcore.component.old.RadiantText
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitcore.model.UiTextData
import com.valvilio.rewards.radiant.uikitrepository.RepositoryManager
import com.valvilio.rewards.radiant.uikitrepository.model.Config
import com.valvilio.rewards.radiant.uikitrepository.model.TextProperty
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's settings fetch asks for the UI kit's design tokens (autoUpdateDesignToken); the tokens the stand-in serves then
 * colour a Radiant component.
 */
@RunWith(RobolectricTestRunner::class)
class RadiantDesignTokenJobTest {

    @get:Rule
    val job = JobTestSupport().withStandIn()

    @After
    fun forgetTokens() {
        // The field outlives the test, so it is emptied to keep these tokens from reaching later
        // tests.
        RepositoryManager.designTokens = null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Depth-first search that returns the first Compose host, or null when there is none, which
     * the !! below turns into a failure.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aRadiantComponentIsDrawnWithTheDesignTokensTheSettingsFetchLoaded() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US)
        // Emptied so the wait below can end only on tokens from this fetch.
        RepositoryManager.designTokens = null
        FetchAppSettingsTask().execute()
        JobTestSupport.idleUntil { RepositoryManager.designTokens != null }

        val component = UiComponent(
            name = "Text",
            config = Config(contentColor = "radiantColorTextAction", textProperty = TextProperty(textCase = "UPPER"))
        )
        // setup looks up the token name in contentColor among the loaded tokens and returns it as
        // a Color.
        assertEquals(Color(0xFF1E6FD9), UiConfig().setup(component).contentColor)

        // A plain ComponentActivity, so that only the UI kit's component is drawn and none of the
        // app's screens.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { RadiantText(component, UiData(uiTextData = UiTextData("Shop now"))) }
        JobTestSupport.idle()
        // The "UPPER" text case turns "Shop now" into "SHOP NOW"; joinToString merges the node's
        // text parts into one string.
        val text = nodes(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == "RadiantText" }
            .config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        assertEquals("SHOP NOW", text)
        activity.finish()
    }
}
