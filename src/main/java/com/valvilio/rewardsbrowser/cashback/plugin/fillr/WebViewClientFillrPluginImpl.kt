/*
 * Plugs the Fillr singleton into WebView callbacks through the WebViewClientDelegate contract.
 * Only SSL errors and page start/finish are passed on to Fillr. Everything else leaves the
 * WebView's behaviour alone. Both override checks return false, interception returns the merger's
 * default response, and the error and render-gone callbacks do nothing. The page callbacks accept
 * a nullable view and run the Fillr call inside launchOnView on that view.
 */
package com.valvilio.rewardsbrowser.cashback.plugin.fillr

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.quatalor.browsersdk.Fillr
import com.valvilio.browser.delegate.WebViewClientDelegate
import com.valvilio.browser.pluginmanager.merger.WebResourceResponsePluginsResponsesMerger
import com.valvilio.rewardsbrowser.utils.launchOnView

internal class WebViewClientFillrPluginImpl : WebViewClientDelegate {

    override fun shouldOverrideRequest(view: WebView, request: WebResourceRequest): Boolean {
        // do nothing
        return false
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // do nothing
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceResponse
    ) {
        // do nothing
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        // The handler goes to Fillr unchanged; this method neither proceeds nor cancels it itself.
        Fillr.getInstance().onReceivedSslError(view, handler, error)
    }

    override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        // do nothing
        return false
    }

    override fun onPageStart(view: WebView?, url: String?, favicon: Bitmap?) {
        // With a null view, Fillr gets no page-start notification.
        view?.run {
            launchOnView {
                // The url may be null and is passed on as it is.
                Fillr.getInstance().onPageStarted(view, url)
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        view?.run {
            launchOnView {
                Fillr.getInstance().onPageFinished(view)
            }
        }
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // Returns the shared DEFAULT_RESPONSE constant instead of building a response of its own.
        return WebResourceResponsePluginsResponsesMerger.DEFAULT_RESPONSE
    }

    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail
    ) {
        // do nothing
    }
}
