/*
 * Shows a feed passed in through the fragment arguments. The toolbar keeps its default colours,
 * resets its navigation and shows a title with no fixed text, because the feed view is told the
 * title is dynamic. The presenter is built lazily from a model that wraps the argument feed and
 * the injected gift-card config.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.data.Feed
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.model.SubFeedModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.SubFeedPresenter
import com.jalvator.view.FeedView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(FeedFragment::class)
open class SubFeedFragment : Hilt_SubFeedFragment()
{
    @Inject
    internal lateinit var giftCardsFeatureConfig: GiftCardsRedemptionFeatureConfig
    override fun showActionBarTitle(): Boolean {
        return true
    }

    /**
     * No fixed title; createArguments marks the title as dynamic instead.
     */
    override fun getActionBarTitle(): String? {
        return null
    }

    override fun shouldResetToolbarNavigation(): Boolean {
        return true
    }

    override fun shouldOverrideToolbarBackgroundColor(): Boolean {
        return false
    }

    override fun shouldOverrideToolbarMenuItemColors(): Boolean {
        return false
    }

    override fun getPresenter(): BasePresenter {
        if (presenter == null) {
            // Requires "EXTRA_FEED" to hold a Feed; a missing value or one of another type makes
            // this cast throw.
            val model = SubFeedModel(arguments?.getSerializable("EXTRA_FEED") as Feed, null, giftCardsFeatureConfig)
            presenter = SubFeedPresenter(model, FeedView(this, createArguments()))
        }
        return presenter!!
    }

    override fun createArguments(): Bundle {
        val args = Bundle()
        // Unlike the home feed, this screen sets no search bar, divider or source-screen flags.
        args.putBoolean("EXTRA_ENABLE_PULL_TO_REFRESH", true)
        args.putBoolean("EXTRA_HAS_DYNAMIC_TITLE", true)

        return args
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    companion object
}
