package com.valvilio.browser.pluginmanager.merger

import android.webkit.WebResourceResponse

/**
 * Merges the plug-ins' answers to an intercepted request.
 */
object WebResourceResponsePluginsResponsesMerger {

    /** A plug-in's answer when it adds nothing: the web view loads the request itself. */
    @JvmField
    val DEFAULT_RESPONSE: WebResourceResponse? = null
}
