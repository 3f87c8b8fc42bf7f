package com.jalvator.util

/**
 * Page views of the screens shown in a pager (the dash's tabs): each selected page is tracked by its
 * fragment's name.
 */
object FragmentHelper {

    const val PAGE_VIEW_EVENT = "Page View"
    const val PAGE_NAME_KEY = "page_name"

    fun trackPageView(pageName: String) {
        TrackingHelper.trackEvent(PAGE_VIEW_EVENT, hashMapOf(PAGE_NAME_KEY to pageName))
    }
}
