package com.jalvator.fragment

/**
 * The page where a member of the UK region chooses how to get paid: My Account opens it with the payment settings
 * "url", "title" and local storage switched on.
 */
class ChooseHowToGetPaidBrowserFragment : WebViewFragment()
