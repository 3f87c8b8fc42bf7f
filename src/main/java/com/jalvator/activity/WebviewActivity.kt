package com.jalvator.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvator.R
import com.jalvator.event.FinishActivityRequestedEvent
import com.jalvator.event.RequestedCloseFragmentEvent
import com.jalvator.feature.purchase.browser.config.RewardsBrowserFeatureConfig
import com.valvilio.rewardsbrowser.helpcenter.HelpCenterBrowserFragment

/**
 * Shows a web page of the app's sites in an activity of its own, with its title in the toolbar. Extras: "url",
 * "title", and "EXTRA_ENABLE_LOCAL_STORAGE" for pages that keep state in the browser's storage.
 */
open class WebviewActivity : JalvatorActivity() {

    /** Whether the page may use the browser's local storage. */
    open val enabled: Boolean
        get() = intent.getBooleanExtra(EXTRA_ENABLE_LOCAL_STORAGE, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setupToolbar()
        // With the rewards browser on, the page opens in its help-center fragment, over the plain web view.
        if (RewardsBrowserFeatureConfig.isRewardsBrowserEnabled()) {
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(R.id.container, HelpCenterBrowserFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", intent.getStringExtra("url"))
                        putBoolean(EXTRA_ENABLE_LOCAL_STORAGE, enabled)
                    }
                }).commitNow()
            }
            return
        }
        findViewById<WebView>(R.id.webView)?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = enabled
            webViewClient = WebViewClient()
            if (savedInstanceState != null) {
                restoreState(savedInstanceState)
            } else {
                intent.getStringExtra("url")?.let { loadUrl(it) }
            }
        }
    }

    /** Shows the page's title in the toolbar, with an Up button that closes the page. */
    protected open fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = intent.getStringExtra("title")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<WebView>(R.id.webView)?.saveState(outState)
    }

    /** A screen of this activity asked to close. */
    protected open fun onEvent(event: Any) {
        if (event is RequestedCloseFragmentEvent || event is FinishActivityRequestedEvent) {
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView = (supportFragmentManager.findFragmentById(R.id.container) as? HelpCenterBrowserFragment)?.webView
            ?: findViewById<WebView>(R.id.webView)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    companion object {
        const val EXTRA_ENABLE_LOCAL_STORAGE = "EXTRA_ENABLE_LOCAL_STORAGE"

        @JvmStatic
        fun launch(activity: Activity, url: String?, title: String?, enableLocalStorage: Boolean) {
            activity.startActivity(Intent(activity, WebviewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra(EXTRA_ENABLE_LOCAL_STORAGE, enableLocalStorage)
            })
        }
    }
}
