/*
 * Switches the topic feed's header and search area on a flag read from the saved-state bundle.
 * restoreState sets the flag before calling the base restoration, so it is already in place for
 * anything that call runs. With the flag on, hideFeedHeader hides the header view directly instead
 * of using the base behavior. addSearchHeader builds a filter/search header when search is
 * enabled, and onResumeFeed shows the header again while navigation is active.
 */
package com.jalvator.view

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.jalvator.feature.navigation.NavigationManager
import com.jalvator.util.ViewUtils
import com.jalvator.widget.TopicFocusFeedFilterSearchHeader

/**
 * Class that handles specific behavior of the topic feed, interaction with views that are unique to the feed
 */
class TopicFocusFeedView(fragment: Fragment, savedInstanceState: Bundle?) : FeedView(fragment, savedInstanceState) {

    var searchHeader: TopicFocusFeedFilterSearchHeader? = null

    /**
     * False unless the restored bundle holds the key as true.
     */
    private var shouldHideToolbar = false

    override fun hideFeedHeader() {
        if (shouldHideToolbar) {
            ViewUtils.setVisibility(View.GONE, feedHeaderView())
        } else {
            super.hideFeedHeader()
        }
    }

    override fun addSearchHeader() {
        if (shouldHideToolbar && isSearchEnabled) {
            val context = rootView().context
            searchHeader = TopicFocusFeedFilterSearchHeader(context).also {
                it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
            // Index 0 puts the header ahead of any existing children of the container.
            llSearchContainer.addView(searchHeader, 0)
        }
    }

    override fun onResumeFeed() {
        super.onResumeFeed()

        if (shouldHideToolbar && NavigationManager.isNavigationActive) {
            ViewUtils.setVisibility(View.VISIBLE, feedHeaderView())
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        shouldHideToolbar = savedInstanceState?.getBoolean("EXTRA_SHOULD_HIDE_TOOLBAR") ?: false
        super.restoreState(savedInstanceState)
    }
}
