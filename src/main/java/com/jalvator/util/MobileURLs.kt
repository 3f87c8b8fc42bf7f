package com.jalvator.util

import com.jalvator.api.EndpointManager

/** Pages of the mobile web site that screens open in a web view. */
object MobileURLs {
    /** Cash Back for Change's "learn more" page, on the current endpoint's site (whose URL may end with a slash). */
    val CASH_BACK_FOR_CHANGE_WEBVIEW_URL: String
        get() = EndpointManager.getInstance().baseShoppingUrl?.removeSuffix("/") + "/cash-back-for-change.htm"
}
