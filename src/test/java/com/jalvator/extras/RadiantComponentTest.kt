package com.jalvator.extras

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpServer
import com.valvilio.rewards.radiant.uikitcore.component.old.RadiantText
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitcore.model.UiTextData
import com.valvilio.rewards.radiant.uikitrepository.RepositoryManager
import com.valvilio.rewards.radiant.uikitrepository.model.Config
import com.valvilio.rewards.radiant.uikitrepository.model.TextProperty
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent
import com.valvilio.rewards.radiant.uikitrepository.service.DesignTokenService
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A Radiant component drawn with the colours of the design tokens that the metadata service serves. */
@RunWith(RobolectricTestRunner::class)
class RadiantComponentTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/ios/ios-design-tokens.json") { exchange ->
            val bytes = """{"colors":{"radiantColorTextAction":"#FF1E6FD9"},"sizes":{"radiantSizePaddingSmall":8}}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        RepositoryManager.designTokens = null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aTextComponentIsDrawnInTheColourOfItsDesignToken() {
        val service = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build().create(DesignTokenService::class.java)
        RepositoryManager.designTokens = runBlocking { service.getDesignTokens() }

        val component = UiComponent(
            name = "Text",
            config = Config(contentColor = "radiantColorTextAction", textProperty = TextProperty(textCase = "UPPER"))
        )
        assertEquals(Color(0xFF1E6FD9), UiConfig().setup(component).contentColor)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { RadiantText(component, UiData(uiTextData = UiTextData("Shop now"))) }
        shadowOf(Looper.getMainLooper()).idle()

        val root = composeRoot(activity.window.decorView)!!
        val text = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == "RadiantText" }
            .config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        assertEquals("SHOP NOW", text)
    }
}
