package com.valvilio.rewardsbrowser.helpcenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * The rewards browser's page of the app's own sites (help center, sign-in pages): the page of its "url" argument
 * in a web view of its own (with the browser's local storage when "EXTRA_ENABLE_LOCAL_STORAGE" is set), which the
 * hosting screen reaches through [webView] to add its bridges.
 */
class HelpCenterBrowserFragment : Fragment() {

    val webView: WebView?
        get() = view as? WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = arguments?.getBoolean("EXTRA_ENABLE_LOCAL_STORAGE") == true
            webViewClient = WebViewClient()
            arguments?.getString("url")?.let { loadUrl(it) }
        }
}
