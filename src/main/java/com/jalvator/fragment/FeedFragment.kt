package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.model.FeedModel
import com.jalvator.presenter.FeedPresenter
import com.jalvator.view.FeedView

/**
 * Base of the feed screens (the home feed, For You, a sub-feed): the feed's layout, the presenter built
 * before the view (a screen builds it in createPresenter or getPresenter), the feed's model, and the name of
 * the screen the member came from.
 */
abstract class FeedFragment : HiltBaseFragment() {

    /** Names the screen the member came from, as its tracking data tells. */
    inner class ScreenTracker {
        fun currentScreenName(): String? = sourceTrackingData?.getScreenNameText()
    }

    protected val screenTracker = ScreenTracker()

    /** The model of the feed this screen shows, when the screen keeps it. */
    var feedModel: FeedModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_feed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (presenter == null) {
            presenter = createPresenter()
        }
    }

    override fun onUserVisibilityChanged(isVisible: Boolean) {
        super.onUserVisibilityChanged(isVisible)
        val view = (presenter as? FeedPresenter)?.baseView as? FeedView ?: return
        if (isVisible) view.onFeedShown() else view.onFeedHidden()
    }
}
