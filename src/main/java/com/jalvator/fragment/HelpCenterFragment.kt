/*
 * Subclasses WebViewFragment without adding or overriding any members.
 */
package com.jalvator.fragment

class HelpCenterFragment : WebViewFragment()
