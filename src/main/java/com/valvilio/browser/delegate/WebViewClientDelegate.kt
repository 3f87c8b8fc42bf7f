/*
 * Each method mirrors one web view client callback and takes the platform's argument types. The
 * two shouldOverride methods and shouldInterceptRequest return an answer. The rest only observe.
 */
package com.valvilio.browser.delegate

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * A browser plug-in's share of the web view client: the browser's client hands each callback on to its delegates.
 */
interface WebViewClientDelegate {

    fun shouldOverrideRequest(view: WebView, request: WebResourceRequest): Boolean

    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)

    fun onReceivedHttpError(view: WebView, request: WebResourceRequest, error: WebResourceResponse)

    fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError)

    fun shouldOverrideUrl(view: WebView, url: String): Boolean

    /**
     * Unlike the other callbacks, page start and page finish take nullable arguments, so
     * implementations must handle a null view, url or favicon.
     */
    fun onPageStart(view: WebView?, url: String?, favicon: Bitmap?)

    fun onPageFinished(view: WebView?, url: String?)

    /**
     * The return is nullable. Null is the merger's DEFAULT_RESPONSE, meaning the plug-in adds
     * nothing and the web view loads the request itself.
     */
    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?

    fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail)
}
