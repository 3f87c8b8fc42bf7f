package com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport

import androidx.fragment.app.Fragment
import com.jalvator.fragment.BrowseFragment
import com.jalvator.fragment.WebViewFragment

/**
 * Chooses the screen that opens a page: a store's site goes to the cash-back browser
 * ([BrowseFragment]: tracking ticket, interstitial, coupons, order confirmation), any other page
 * (help, settings links, "url" and "title" arguments) to the plain [WebViewFragment].
 */
class BrowserFactory {

    companion object {

        /** The browser for a store, by its id (null: not known yet). */
        fun create(storeId: Long?): Class<out Fragment> = getBrowserClass(storeId)

        fun getBrowserClass(storeId: Long?): Class<out Fragment> = BrowseFragment::class.java

        /** The browser for a store, by its store type. */
        fun getBrowserClass(storeType: Int): Class<out Fragment> = BrowseFragment::class.java

        /** The browser for a page that is no store's (a "url" argument). */
        fun getBrowserFragmentClass(): Class<out Fragment> = WebViewFragment::class.java

        fun browserFragmentClass(): Class<out Fragment> = getBrowserFragmentClass()
    }
}
