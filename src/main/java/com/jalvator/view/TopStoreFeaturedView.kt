/*
 * Abstract featured view whose sticky offset starts at the toolbar padding and is then adjusted by
 * StickyViewUtils.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.jalvator.R
import com.jalvator.util.StickyViewUtils

abstract class TopStoreFeaturedView(fragment: Fragment, savedInstanceState: Bundle?) : FeaturedView(fragment, savedInstanceState) {

    override fun getStickyOffset(): Int {
        var defaultTop = resources.getDimensionPixelOffset(R.dimen.toolbar_padding)
        // The adjustment is made against stickyView from the base view.
        defaultTop = StickyViewUtils.calculateStickyOffset(activity, stickyView, defaultTop)
        return defaultTop
    }
}
