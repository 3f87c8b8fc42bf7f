package com.jalvator.util

import android.app.Activity
import android.view.View
import com.jalvator.JalvatorApp
import com.jalvator.R

/**
 * Heights of the dash's sticky parts (the header above the tabs and the tab strip), from which the pages
 * line their content up under the tab strip.
 */
object StickyViewUtils {

    private fun resources(activity: Activity?) = (activity ?: JalvatorApp.getInstance()).resources

    /** The height of the tab strip that sticks under the toolbar. */
    @JvmStatic
    fun getStickyHeaderHeight(activity: Activity?): Int =
        resources(activity).getDimensionPixelOffset(R.dimen.sticky_tab_strip_height)

    /** The height of the dash's header (the personalized one is taller). */
    @JvmStatic
    fun getHeaderHeight(activity: Activity?, supportsPersonalizedRecommendation: Boolean = false): Int =
        resources(activity).getDimensionPixelOffset(
            if (supportsPersonalizedRecommendation) R.dimen.personalized_dash_header_height else R.dimen.dash_header_height)

    /** Where a page's content starts: under the toolbar, the header and the tab strip. */
    @JvmStatic
    fun getStickyOffset(activity: Activity?, supportsPersonalizedRecommendation: Boolean): Int =
        resources(activity).getDimensionPixelOffset(R.dimen.toolbar_height) +
            calculateStickyOffset(activity, supportsPersonalizedRecommendation, 0)

    /** [defaultTop] moved down by the header and the tab strip. */
    @JvmStatic
    fun calculateStickyOffset(activity: Activity?, supportsPersonalizedRecommendation: Boolean, defaultTop: Int): Int =
        defaultTop + getHeaderHeight(activity, supportsPersonalizedRecommendation) + getStickyHeaderHeight(activity)

    /** [defaultTop] moved down by the sticky view's height (once laid out) or else the tab strip's. */
    @JvmStatic
    fun calculateStickyOffset(activity: Activity?, stickyView: View?, defaultTop: Int): Int {
        val height = stickyView?.height ?: 0
        return defaultTop + if (height > 0) height else getStickyHeaderHeight(activity)
    }
}
