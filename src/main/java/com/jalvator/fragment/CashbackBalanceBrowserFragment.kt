package com.jalvator.fragment

/**
 * The cash back balance page of the core site (bookkeeper): My Account opens it with its "url", "title" and
 * local storage switched on.
 */
class CashbackBalanceBrowserFragment : WebViewFragment()
