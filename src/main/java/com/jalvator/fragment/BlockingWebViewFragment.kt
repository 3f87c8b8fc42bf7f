/*
 * Declares a separate fragment type that inherits all its behaviour from
 * WebViewFullScreenFragment.
 */
package com.jalvator.fragment

class BlockingWebViewFragment : WebViewFullScreenFragment()
