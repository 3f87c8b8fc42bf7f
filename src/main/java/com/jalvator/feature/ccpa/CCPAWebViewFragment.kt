/*
 * Shows a privacy center page inside WebViewFragment, giving the base class a Hilt-provided view
 * model and a PrivacyCenterWebViewDelegate through its provide hooks. setupToolbar configures the
 * WebView and action bar, then sends NativeBrowser navigation requests to an outside app through
 * an ACTION_VIEW intent. When the view is destroyed, the login type is reset to NONE and the
 * keyboard is hidden.
 */
package com.jalvator.feature.ccpa

import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.jalvator.data.UserAccount
import com.jalvator.presenter.CCPAWebViewViewModel
import com.jalvator.util.KeyboardHelper
import com.valvilio.browser.base.viewModel.RakutenBrowserViewModel
import com.valvilio.core.auth.data.enums.AuthMode
import com.valvilio.corebase.utils.extensions.collectFlowWithLifecycle
import com.valvilio.privacy.browser.PrivacyCenterWebViewDelegate
import com.valvilio.rewardsbrowser.basebrowser.RewardsWebViewDelegate
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CCPAWebViewFragment : WebViewFragment() {

    private val viewModel: CCPAWebViewViewModel by viewModels()

    /**
     * Created on first access and then reused, so provideWebViewDelegate and setupToolbar work on
     * the same delegate.
     */
    private val webViewDelegate: PrivacyCenterWebViewDelegate by lazy {
        PrivacyCenterWebViewDelegate(webContext)
    }

    override fun provideViewModel(): RakutenBrowserViewModel = viewModel

    override fun provideWebViewDelegate(): RewardsWebViewDelegate = webViewDelegate

    override fun setupToolbar() {
        webViewDelegate.apply {
            webView.settings.apply {
                builtInZoomControls = false
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
                // DOM storage is switched on only when the delegate asks for it; otherwise the
                // WebView's current setting is left alone.
                if (useDomSettings) domStorageEnabled = true
            }
        }
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            title = webViewDelegate.viewTitle
            setDisplayShowHomeEnabled(true)
            // A null indicator makes the action bar fall back to the theme's default up icon.
            setHomeAsUpIndicator(null as Drawable?)
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(true)
            setHomeButtonEnabled(false)
        }
        // Navigation is collected against the view lifecycle with STARTED as the required state;
        // only NativeBrowser values are handled here.
        viewLifecycleOwner.collectFlowWithLifecycle(viewModel.navigation, Lifecycle.State.STARTED) { navigation ->
            if (navigation is CCPAWebViewViewModel.Navigation.NativeBrowser) {
                activity?.startActivity(Intent(Intent.ACTION_VIEW, navigation.url))
                // Clears the view model's navigation state once the outside browser has been
                // started.
                viewModel.navigationState.value = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whatever page was shown.
        UserAccount.getInstance().recordLoginType(AuthMode.NONE)
        // If the fragment is no longer attached to an activity, this returns early and the
        // keyboard is not hidden.
        KeyboardHelper.minimizeKeyboard(activity ?: return)
    }
}
