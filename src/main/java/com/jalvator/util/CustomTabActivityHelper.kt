package com.jalvator.util

import android.app.Activity
import android.content.ComponentName
import android.net.Uri
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/**
 * Opens [uri] in a custom tab: binds the browser's custom tabs service and tells
 * [connectionCallback] once it is connected. With no browser that offers custom tabs, the
 * [fallback] opens the page instead.
 */
class CustomTabActivityHelper(val uri: Uri, val fallback: CustomTabFallback?) : CustomTabsCallback() {

    var client: CustomTabsClient? = null
    var session: CustomTabsSession? = null
    var serviceConnection: CustomTabsServiceConnection? = null
    var connectionCallback: ConnectionCallback? = null

    interface CustomTabFallback {
        fun openFallback(activity: Activity, uri: Uri)

        /** The browser's service went away: the helper's connection is to be let go. */
        fun release(helper: CustomTabActivityHelper)
    }

    interface ConnectionCallback {
        fun onConnected()
    }

    fun bindService(activity: Activity) {
        if (client != null) {
            return
        }
        val packageName = CustomTabHelper.getPackageName(activity)
        if (packageName == null) {
            fallback?.openFallback(activity, uri)
            return
        }
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, customTabsClient: CustomTabsClient) {
                client = customTabsClient
                customTabsClient.warmup(0L)
                connectionCallback?.onConnected()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                client = null
                session = null
                fallback?.release(this@CustomTabActivityHelper)
            }
        }
        serviceConnection = connection
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            serviceConnection = null
            fallback?.openFallback(activity, uri)
        }
    }
}
