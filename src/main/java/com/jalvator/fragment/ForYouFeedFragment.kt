/*
 * Shows the For You feed on the home feed screen: the first createPresenter call builds a
 * ForYouFeedModel from giftCardsFeatureConfig, keeps it in feedModel and pairs it with a
 * HomeFeedView, and later calls return that same presenter.
 */
package com.jalvator.fragment

import com.jalvator.model.ForYouFeedModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.view.HomeFeedView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(HomeFeedFragment::class)
class ForYouFeedFragment : Hilt_ForYouFeedFragment() {
    override fun createPresenter(): BasePresenter {
        if (presenter == null) {
            val model = ForYouFeedModel(giftCardsFeatureConfig)
            feedModel = model
            val view = HomeFeedView(this, createArguments())
            presenter = HomeFeedPresenter(model, view)
        }

        return presenter
    }
}
