/*
 * Declares a fragment that uses WebViewFragment's behavior unchanged, adding no members.
 */
package com.jalvator.fragment

class InStoreCashBackFragment : WebViewFragment()
