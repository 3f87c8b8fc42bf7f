package com.jalvator.model

import com.jalvator.api.model.feed.TopicData
import com.jalvator.data.Feed
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.network.api.BaseService
import com.jalvator.task.FetchFeedTask
import com.jalvator.task.FetchTopicFailedEvent
import com.jalvator.task.FetchTopicTask
import com.valvilio.corebase.utils.RxEventBus

/**
 * The model of a feed screen (the home feed, For You, a sub-feed, a topic's "see all"): it asks the feed
 * service for the pages of its feed and for the topic the screen was opened from, and keeps what came back.
 * The tasks post their results on the bus; the presenter hands them back to [onFeedFetched] and
 * [onTopicFetched]. The feed is the screen's own (tabFeed, or the [rootFeed] a subclass sets); topFeed is the
 * feed whose topic the screen shows.
 */
abstract class FeedModel(
    tabFeed: Feed? = null,
    var topFeed: Feed? = null,
    featureConfig: GiftCardsRedemptionFeatureConfig?
) : BaseModel() {

    /** The feed this screen lists. */
    var rootFeed: Feed? = tabFeed

    /** The config the feed tasks ask with (gift card topics where redemption is offered). */
    protected val feedRequest: GiftCardsRedemptionFeatureConfig? = featureConfig

    /** The feed's topics, page after page. */
    val feedTopics = ArrayList<Any>()

    /** The topics shown above the feed's own (a topic view's hero banner). */
    val headerTopics = ArrayList<TopicData>()

    /** The topic the screen shows (its title), once fetched. */
    open val topicData: TopicData?
        get() = fetchedTopic

    private var fetchedTopic: TopicData? = null

    /** The cursor of the next page; null before the first page. */
    var cursor: String? = null
        private set

    var isLastPage = false
        private set

    /** A page is being fetched. */
    var isLoading = false
        private set

    /** The page being fetched is the first one (a load or a refresh). */
    var isRefreshing = false
        private set

    /** The id the feed is tracked with. */
    abstract fun getFeedId(): Long

    /** The string resource that names the feed as a tracking source. */
    abstract override fun getTrackingSource(): Int

    /** The task that fetches a page of the feed. */
    abstract fun createFeedTask(): BaseService<*>

    /** The task that fetches the screen's topic. */
    open fun createTopicTask(): BaseService<*> = FetchTopicTask(null)

    /** The feed the screen lists: its own, else (a topic's "see all") the feed of the topic it shows. */
    fun getFeed(): Feed? = rootFeed ?: topFeed

    /** Everything the list shows: the header topics, then the feed's. */
    fun getFeedItems(): List<Any> = ArrayList<Any>(headerTopics).apply { addAll(feedTopics) }

    override fun hasData(): Boolean = feedTopics.isNotEmpty()

    /** Whether pull to refresh fetches the feed again. */
    open fun supportsRefresh() = true

    override fun load(vararg args: String) {
        loadFeed(true)
        loadTopic()
    }

    /** Fetches the first page again (refresh) or the next one. */
    open fun loadFeed(refresh: Boolean) {
        val feed = getFeed()
        if (feed == null) {
            onFeedFailed()
            return
        }
        if (!refresh && (isLastPage || isLoading)) return
        // A refresh drops a next page still on its way, so that page is not taken for the first one.
        serviceTask?.cancelCall()
        isLoading = true
        isRefreshing = refresh
        createFeedTask().also { serviceTask = it }.beginServiceTask(feed, if (refresh) null else cursor)
    }

    fun loadNextPage() = loadFeed(false)

    /** Fetches the topic the screen shows: the top feed's, else the screen's own feed's. */
    open fun loadTopic() {
        val feed = topFeed ?: getFeed()
        if (feed != null) {
            createTopicTask().also { task = it }.beginServiceTask(feed, topFeed != null)
        } else {
            onTopicFailed(false)
        }
    }

    /** A page came back: the first page replaces the list, a later one extends it. */
    fun onFeedFetched(items: List<*>?, lastPage: Boolean, nextCursor: String?) {
        val refresh = isRefreshing
        isLoading = false
        isRefreshing = false
        if (refresh) feedTopics.clear()
        items?.filterNotNull()?.let { feedTopics.addAll(it) }
        isLastPage = lastPage || nextCursor.isNullOrEmpty()
        cursor = nextCursor
        if (refresh) onDataLoaded()
    }

    /** The screen's topic came back; a topic view shows it as a hero banner. */
    fun onTopicFetched(topic: TopicData?) {
        fetchedTopic = topic
        headerTopics.clear()
        if (topic != null) addHeroBannerTopic(topic, headerTopics)
    }

    /** Adds the topic the screen was opened from above the feed; the feed itself shows none. */
    open fun addHeroBannerTopic(heroBannerObject: TopicData, topics: ArrayList<TopicData>) {
    }

    /** When the first page was last shown (0: never); a feed older than [REFRESH_INTERVAL] is fetched again. */
    var loadedAt = 0L
        private set

    /** The first page is shown: its time is kept, so that coming back later fetches the feed again. */
    open fun onDataLoaded() {
        loadedAt = System.currentTimeMillis()
    }

    fun isStale(): Boolean = loadedAt > 0 && System.currentTimeMillis() - loadedAt > REFRESH_INTERVAL

    /** A page could not be asked for (no feed): the failure is posted like the task's. */
    open fun onFeedFailed() {
        isLoading = false
        isRefreshing = false
        RxEventBus.post(FetchFeedTask.FetchFeedFailedEvent(true))
    }

    /** The task reported a failure. */
    fun onFeedRequestFailed() {
        isLoading = false
        isRefreshing = false
    }

    open fun onTopicFailed(chooseRetry: Boolean) {
        RxEventBus.post(FetchTopicFailedEvent(chooseRetry))
    }

    companion object {
        const val REFRESH_INTERVAL = 30 * 60 * 1000L
    }
}
