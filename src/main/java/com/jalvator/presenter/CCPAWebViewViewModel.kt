package com.jalvator.presenter

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.valvilio.browser.base.viewModel.RakutenBrowserViewModel
import com.valvilio.browser.plugins.Plugin
import com.valvilio.browser.plugins.logger.LoggerPlugin
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.privacy.browser.PrivacyCenterPlugin
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel that supplies the [Plugin] list to show for the CCPA browser, and handles the
 * result of browsing to links within the web view.
 */
@HiltViewModel
class CCPAWebViewViewModel @Inject constructor(
    handle: SavedStateHandle,
    val loggerPlugin: LoggerPlugin,
    val privacyCenterPlugin: PrivacyCenterPlugin,
    val regionManager: RegionManagerBridge
) : RakutenBrowserViewModel(), PrivacyCenterPlugin.OnPluginEvents {

    /**
     * Null until the first link opens. Writes go here and readers use navigation.
     */
    val navigationState = MutableStateFlow<Navigation?>(null)

    /**
     * Flow of the latest navigation state.
     */
    val navigation: StateFlow<Navigation?> = navigationState

    init {
        // Registers this view model so the plugin's onUrlOpened reaches it.
        privacyCenterPlugin.listener = this
    }

    /**
     * List of [Plugin]s to initialize the CCPA browser with.
     */
    override val plugins: List<Plugin>
        get() = listOf(
            privacyCenterPlugin,
            loggerPlugin
        )

    /**
     * StateFlow skips equal values, so reopening the same Uri emits nothing new because
     * NativeBrowser is a data class.
     */
    override fun onUrlOpened(url: Uri) {
        navigationState.value = Navigation.NativeBrowser(url = url)
    }

    sealed class Navigation {
        data class NativeBrowser(val url: Uri) : Navigation()
    }

}
