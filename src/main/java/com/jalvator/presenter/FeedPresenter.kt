package com.jalvator.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvator.enums.DataUpdateType
import com.jalvator.fragment.HomeFeedToolbarTextClickedEvent
import com.jalvator.model.FeedModel
import com.jalvator.task.FetchFeedTask
import com.jalvator.task.FetchHomeFeedFailedEvent
import com.jalvator.task.FetchHomeFeedSuccessEvent
import com.jalvator.task.FetchHomeTopicSuccessEvent
import com.jalvator.task.FetchTopicSuccessEvent
import com.jalvator.view.FeedView
import com.valvilio.corebase.utils.RxEventBus
import rx.subscriptions.CompositeSubscription

/**
 * The presenter of a feed screen: when the screen starts it has the model fetch the feed (unless what it holds
 * is still fresh), hands the pages and the topic that the tasks post back to the model, and has the view show
 * them. Pull to refresh, retry and the end of the list come from the view on the bus.
 */
open class FeedPresenter(private val feedModel: FeedModel, private val feedView: FeedView) :
    BasePresenter(feedModel, feedView) {

    /** The bus subscriptions held while the screen is in front (the same as [subscriptions]). */
    protected val compositeSubscription: CompositeSubscription
        get() = subscriptions

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        feedView.trackingSource = feedModel.getTrackingSource()
        onFragmentCreated(feedView.getFragment(), savedInstanceState)
    }

    /** The screen's fragment has its view. */
    open fun onFragmentCreated(fragment: Fragment, savedInstanceState: Bundle?) {
    }

    override fun onStart() {
        prepareFeed()
    }

    /** Fetches the feed, or shows the one the model holds while it is fresh. */
    open fun prepareFeed() {
        if (!feedModel.hasData() || feedModel.isStale()) {
            feedModel.load()
        } else {
            showFeed(DataUpdateType.REFRESH)
        }
    }

    private fun showFeed(updateType: DataUpdateType) {
        feedView.onFeedUpdate(feedModel.getFeedItems(), updateType)
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        compositeSubscription.add(RxEventBus.toObservable().subscribe { event ->
            when (event) {
                is FetchFeedTask.FetchFeedSuccessEvent -> onFeedFetched(event.feedItems, event.isLastPage, event.cursor)
                is FetchHomeFeedSuccessEvent -> onFeedFetched(event.feedItems, event.isLastPage, event.cursor)
                is FetchFeedTask.FetchFeedFailedEvent -> onFeedFailed(event.retryable)
                is FetchHomeFeedFailedEvent -> onFeedFailed(event.retryable)
                is FetchTopicSuccessEvent -> onTopicFetched(event.topicData)
                is FetchHomeTopicSuccessEvent -> onTopicFetched(event.topicData)
                is FeedView.FeedRefreshRequestedEvent -> onRefreshRequested()
                is FeedView.FeedNextPageRequestedEvent -> feedModel.loadNextPage()
                is HomeFeedToolbarTextClickedEvent -> feedView.scrollToTop()
                is com.jalvator.widget.SearchBarClickedEvent -> feedView.openSearch()
            }
        })
    }

    private fun onFeedFetched(items: List<*>?, isLastPage: Boolean, cursor: String?) {
        val updateType = if (feedModel.isRefreshing) DataUpdateType.REFRESH else DataUpdateType.APPEND
        feedModel.onFeedFetched(items, isLastPage, cursor)
        showFeed(updateType)
    }

    private fun onFeedFailed(retryable: Boolean) {
        feedModel.onFeedRequestFailed()
        feedView.onFeedFailed(retryable)
    }

    private fun onTopicFetched(topic: com.jalvator.api.model.feed.TopicData?) {
        feedModel.onTopicFetched(topic)
        feedView.onTopicUpdate(topic)
        if (feedModel.hasData()) showFeed(DataUpdateType.REFRESH)
    }

    /** Pull to refresh or retry: fetches the feed again where the screen allows it. */
    private fun onRefreshRequested() {
        if (feedModel.supportsRefresh() || !feedModel.hasData()) {
            feedModel.load()
        } else {
            feedView.onFeedUpdate(feedModel.getFeedItems(), DataUpdateType.REFRESH)
        }
    }
}
