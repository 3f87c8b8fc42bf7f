package com.jalvator.util

import android.content.Context
import androidx.browser.customtabs.CustomTabsClient

/**
 * Finds the browser that shows custom tabs.
 */
object CustomTabHelper {

    /** The package of the default browser if it offers custom tabs, else of another one that does; null when none does. */
    @JvmStatic
    fun getPackageName(context: Context): String? = CustomTabsClient.getPackageName(context, null)
}
