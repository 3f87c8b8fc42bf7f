package com.jalvator.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalvator.R
import com.jalvator.adapter.FeedViewAdapter
import com.jalvator.api.model.feed.TopicData
import com.jalvator.app.presentation.referafriend.ReferAFriendFragment
import com.jalvator.enums.DataUpdateType
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.fragment.HomeFeedRAFMenuItemClickEvent
import com.jalvator.fragment.HomeFeedToolbarTextClickedEvent
import com.jalvator.fragment.SearchSuggestionsFragment
import com.jalvator.widget.SearchBar
import com.jalvator.util.ViewUtils
import com.valvilio.corebase.utils.RxEventBus

/**
 * The view of a feed screen (fragment_feed): the feed's topics in a list that pulls to refresh and asks for
 * the next page near its end, a header above it (the search bar, a progress bar), and the states of the list
 * (loading, failed with a retry). The screen's arguments switch its parts on: "EXTRA_ENABLE_PULL_TO_REFRESH",
 * "EXTRA_DISPLAY_SEARCH_BAR", "EXTRA_SHOULD_ADD_ITEM_DIVIDER", "EXTRA_HAS_DYNAMIC_TITLE" (the title is the
 * topic's). What the member does is posted on the bus for the presenter.
 */
open class FeedView(fragment: Fragment, args: Bundle?) : BaseView(fragment, args) {

    /** Pull to refresh, or a tap on retry. */
    class FeedRefreshRequestedEvent

    /** The list is scrolled near its end. */
    class FeedNextPageRequestedEvent

    /** The bar above the feed that shows the member's progress (title, subtitle, image). */
    class ProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {
        val imageView: ImageView?
        val titleTextView: TextView?
        val subtitleTextView: TextView?

        init {
            LayoutInflater.from(context).inflate(R.layout.view_feed_progress_bar, this, true)
            imageView = findViewById<ImageView>(R.id.feedProgressImage)
            titleTextView = findViewById<TextView>(R.id.feedProgressTitle)
            subtitleTextView = findViewById<TextView>(R.id.feedProgressSubtitle)
        }
    }

    protected var _feedViewAdapter: FeedViewAdapter? = null

    /** The adapter of the list, made on first use. */
    open val feedViewAdapter: FeedViewAdapter
        get() {
            if (_feedViewAdapter == null) {
                _feedViewAdapter = FeedViewAdapter(true)
            }
            return _feedViewAdapter as FeedViewAdapter
        }

    protected var recyclerView: RecyclerView? = null
    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected var stateView: TextView? = null
    protected var progressBarView: ProgressBarView? = null
    protected lateinit var llSearchContainer: LinearLayout

    /** The toolbar content a screen sets (the home feed's logo). */
    var customToolbarView: View? = null

    protected var isPullToRefreshEnabled = false
    protected var isSearchEnabled = false
    protected var shouldAddItemDivider = false
    protected var hasDynamicTitle = false

    /** The string resource that names the feed as a tracking source of the taps. */
    var trackingSource = 0
        set(value) {
            field = value
            feedViewAdapter.trackingSource = value
        }

    /** The feed's list is laid out and its screen is on. */
    val isFeedAvailable: Boolean
        get() = recyclerView != null && isAttached

    override fun onCreate(bundle: Bundle?) {
        onInitArguments(bundle)
        super.onCreate(bundle)
    }

    /** Reads the screen's arguments. */
    protected open fun onInitArguments(args: Bundle?) {
        isPullToRefreshEnabled = args?.getBoolean("EXTRA_ENABLE_PULL_TO_REFRESH") ?: false
        isSearchEnabled = args?.getBoolean("EXTRA_DISPLAY_SEARCH_BAR") ?: false
        shouldAddItemDivider = args?.getBoolean("EXTRA_SHOULD_ADD_ITEM_DIVIDER") ?: false
        hasDynamicTitle = args?.getBoolean("EXTRA_HAS_DYNAMIC_TITLE") ?: false
    }

    override fun restoreArguments(arguments: Bundle) {
        restoreState(arguments)
    }

    override fun bindViews() {
        val root = view ?: return
        llSearchContainer = root.findViewById<LinearLayout>(R.id.feedHeaderContainer)!!
        stateView = root.findViewById<TextView>(R.id.feedStateView)
        stateView?.setOnClickListener { RxEventBus.post(FeedRefreshRequestedEvent()) }
        swipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.feedSwipeRefresh)?.also {
            it.isEnabled = isPullToRefreshEnabled
            it.setOnRefreshListener { RxEventBus.post(FeedRefreshRequestedEvent()) }
        }
        recyclerView = root.findViewById<RecyclerView>(R.id.feedRecyclerView)?.also { list ->
            val layoutManager = LinearLayoutManager(list.context)
            list.layoutManager = layoutManager
            list.adapter = feedViewAdapter
            if (shouldAddItemDivider) {
                list.addItemDecoration(DividerItemDecoration(list.context, DividerItemDecoration.VERTICAL))
            }
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= feedViewAdapter.itemCount - 2) {
                        RxEventBus.post(FeedNextPageRequestedEvent())
                    }
                }
            })
        }
        progressBarView = ProgressBarView(root.context).also {
            it.visibility = View.GONE
            llSearchContainer.addView(it)
        }
        addSearchHeader()
        onAttachToolbar()
        showState(R.string.feed_loading)
    }

    /** Sets the screen's toolbar up once the layout exists. */
    protected open fun onAttachToolbar() {
    }

    /** Puts the search bar above the feed when the screen asks for one; its tap (SearchBarClickedEvent) opens the search screen. */
    protected open fun addSearchHeader() {
        if (!isSearchEnabled) return
        llSearchContainer.addView(SearchBar(rootView().context), 0)
    }

    /** Opens the search screen over the feed. */
    fun openSearch() {
        RxEventBus.post(LaunchFragmentEvent(SearchSuggestionsFragment::class.java, trackingSource))
    }

    fun rootView(): View = view!!

    /** The header above the feed (search bar and progress bar). */
    fun feedHeaderView(): View? = if (isFeedAvailable) llSearchContainer else null

    protected open fun hideFeedHeader() {
        ViewUtils.setVisibility(View.GONE, feedHeaderView())
    }

    /** Shows the items: a refresh replaces the list, a further page extends it. */
    open fun onFeedUpdate(feedList: List<Any>, updateType: DataUpdateType) {
        if (!isFeedAvailable) return
        swipeRefreshLayout?.isRefreshing = false
        feedViewAdapter.setItems(feedList)
        if (updateType == DataUpdateType.REFRESH) recyclerView?.scrollToPosition(0)
        if (feedList.isEmpty()) showState(R.string.feed_empty) else showState(0)
    }

    /** The feed could not be fetched: what is shown stays, or a retry is offered. */
    open fun onFeedFailed(retryable: Boolean) {
        if (!isFeedAvailable) return
        swipeRefreshLayout?.isRefreshing = false
        if (feedViewAdapter.itemCount == 0) {
            showState(if (retryable) R.string.feed_error_retry else R.string.feed_error)
        }
    }

    /** The screen's topic came: a screen with a dynamic title takes the topic's. */
    open fun onTopicUpdate(topic: TopicData?) {
        val title = topic?.header
        if (hasDynamicTitle && !title.isNullOrEmpty() && isAttached) {
            supportActionBar?.title = title
        }
    }

    private fun showState(textRes: Int) {
        stateView?.let {
            if (textRes == 0) {
                it.visibility = View.GONE
            } else {
                it.setText(textRes)
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeFeed()
    }

    /** The screen is in front again. */
    protected open fun onResumeFeed() {
        onFeedShown()
    }

    /** The feed is shown (the screen is in front, or no longer hidden). */
    open fun onFeedShown() {
        ViewUtils.setVisibility(View.VISIBLE, feedHeaderView())
    }

    /** The feed is hidden behind another screen. */
    open fun onFeedHidden() {
    }

    /** Shows or hides the toolbar above the feed. */
    fun showNavigationControls(show: Boolean) {
        supportActionBar?.let { if (show) it.show() else it.hide() }
    }

    fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    /** The toolbar's logo was tapped: the feed goes back to its top. */
    fun onToolbarLogoClicked() {
        RxEventBus.post(HomeFeedToolbarTextClickedEvent())
    }

    /** The refer-a-friend offer of the toolbar was tapped. */
    fun onPrivacyPolicyUrlClick() {
        RxEventBus.post(HomeFeedRAFMenuItemClickEvent())
    }

    /** Opens the refer-a-friend screen. */
    fun showReferFriendsScreen() {
        RxEventBus.post(LaunchFragmentEvent(ReferAFriendFragment::class.java, trackingSource))
    }
}
