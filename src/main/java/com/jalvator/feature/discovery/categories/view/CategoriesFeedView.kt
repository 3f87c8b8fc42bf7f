/*
 * Keeps the toolbar's elevation while the categories feed is visible and flattens it while paused:
 * onViewReady records the toolbar's elevation, onResume restores that value and onPause sets it to
 * zero.
 */
package com.jalvator.feature.discovery.categories.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.view.FeedView

/**
 * View for the categories feed
 */
class CategoriesFeedView(fragment: Fragment?, intentData: Bundle?) : FeedView(fragment, intentData) {

    var savedElevation: Float = 0.0f
    override fun onResume() {
        val v = getToolbar()
        // savedElevation stays 0 until onViewReady has run, so a resume before that leaves the
        // toolbar flat.
        v?.elevation = savedElevation

        super.onResume()
    }

    override fun onPause() {
        super.onPause()

        if (isViewAvailable()) {
            val v = getToolbar()
            v?.elevation = 0f
        }

    }

    override fun onViewReady() {
        if (isViewAvailable().not()) return
        super.onViewReady()
        getToolbar()?.w(
            getResources()
                ?.getDimensionPixelOffset(R.dimen.bottom_nav_home_screen_toolbar_start_offset) ?: 0
        )
        savedElevation = getToolbar()?.elevation ?: 0f
    }
}
