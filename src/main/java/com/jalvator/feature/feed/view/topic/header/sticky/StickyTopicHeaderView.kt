/*
 * Builds a sticky topic header in code during init. It adds an optional filterable section header
 * at the top, then a search bar below it, or at the top when the header is hidden. Both children
 * are bound to StickyTopicViewModel values. Filter chip changes and search text are written back
 * through the view model's FilteringTopicConfigInteractor, and chip changes are also sent as
 * analytics events.
 */
package com.jalvator.feature.feed.view.topic.header.sticky

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvator.R
import com.jalvator.feature.feed.domain.analytics.FeedAnalyticsEvent
import com.jalvator.feature.feed.domain.state.configKey
import com.jalvator.feature.feed.view.analytics.FeedAnalyticsModel
import com.jalvator.feature.feed.view.extentions.addTextChangeListener
import com.jalvator.util.StringHelper
import com.jalvator.widget.FeedSearchBar
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.topic.RrukFilterableSectionHeader
import com.valvilio.rewards.uikit.util.ResponsiveGridHelper

/**
 * A custom view that represents a header for a sticky topic in the feed.
 *
 * This view is used to display the title, search hint text, and filter options for a sticky topic.
 *
 * It uses the [StickyTopicViewModel] to get the necessary data and configuration for the header.
 */
@SuppressLint("ViewConstructor")
class StickyTopicHeaderView(
    context: Context,
    private val viewModel: StickyTopicViewModel,
    private val analyticsModel: FeedAnalyticsModel,
) : ConstraintLayout(context) {

    /**
     * The header must be added before the search bar, because the search bar's top constraint
     * reads the header's generated id.
     */
    init {
        // Children constrain themselves to this layout's id, so it is assigned before any child is
        // added.
        id = View.generateViewId()

        // Sets the same small token padding at top and bottom and keeps the existing left and
        // right padding.
        DesignTokenHelper.getDimen(
            /* context = */ context,
            /* resId = */ R.dimen.radiantSizePaddingSmall
        ).also { setPadding(paddingLeft, it, paddingRight, it) }

        // When hideHeader is true, the header is null. setupFilterableHeaderData then does
        // nothing, and the search bar anchors to the parent's top.
        val feedTopContainer: RrukFilterableSectionHeader? = if (!viewModel.hideHeader) {
            setupDefaultHeader()
        } else {
            null
        }

        setupFilterableHeaderData(headerView = feedTopContainer)

        setupSearchBarData(
            feedSearchBar = setupDefaultSearchBar(
                topHeader = feedTopContainer
            )
        )
    }

    private fun setupDefaultHeader(): RrukFilterableSectionHeader {
        // Captures the parent layout's id before the child's apply block, where this.id refers to
        // the child.
        val id = id

        return RrukFilterableSectionHeader(context).apply {
            this.id = generateViewId()
        }.let {
            addView(
                /* child = */ it,
                /* layoutParams = */ LayoutParams(
                    /* width = */ LayoutParams.MATCH_PARENT,
                    /* height = */ LayoutParams.WRAP_CONTENT
                ).apply {
                    // The header is pinned to the parent's start, top and end only; the search bar
                    // hangs below it.
                    startToStart = id
                    topToTop = id
                    endToEnd = id
                }
            )

            val dsFeedStart = DesignTokenHelper.getDimen(
                /* context = */ context,
                /* dimenId = */ R.dimen.radiantSizePaddingVenti
            )
            val dsFeedTop = DesignTokenHelper.getDimen(
                /* context = */ context,
                /* dimenId = */ R.dimen.radiantSizePaddingXsmall
            )
            val dsFeedEnd = DesignTokenHelper.getDimen(
                /* context = */ context,
                /* dimenId = */ R.dimen.radiantSizePaddingVenti
            )

            // Start and end get the Venti padding, the XSmall value fills the bottom slot, and top
            // is 0.
            it.setPaddingRelative(
                dsFeedStart,
                0,
                dsFeedEnd,
                dsFeedTop
            )

            val topStartMargin = ResponsiveGridHelper.getFeedMarginStart(context)
            val topEndMargin = ResponsiveGridHelper.getFeedMarginEnd(context)
            // Chip group insets come from the responsive grid feed margins, separate from the
            // header's padding.
            it.setChipGroupPaddingRelative(topStartMargin, topEndMargin)

            it
        }
    }

    private fun setupDefaultSearchBar(topHeader: RrukFilterableSectionHeader?): FeedSearchBar {
        val id = id
        val topHeaderId = topHeader?.id
        return FeedSearchBar(context).apply {
            this.id = View.generateViewId()
        }.let {
            addView(
                /* child = */ it,
                /* layoutParams = */ LayoutParams(
                    /* width = */ LayoutParams.MATCH_PARENT,
                    /* height = */ LayoutParams.WRAP_CONTENT
                ).apply {
                    // With a header, the bar sits below it; with none, it attaches to the parent's
                    // top. Its bottom is always pinned to the parent's bottom.
                    if (topHeaderId != null) {
                        topToBottom = topHeaderId
                    } else {
                        topToTop = id
                    }
                    startToStart = id
                    endToEnd = id
                    bottomToBottom = id
                }
            )
            it.elevation = 0f
            it
        }
    }

    /**
     * Does nothing when headerView is null, that is, when the header is hidden.
     */
    private fun setupFilterableHeaderData(headerView: RrukFilterableSectionHeader?) {
        headerView?.apply {
            // Timer and description are cleared to empty strings; only title, filters and action
            // text carry data.
            setTimerText("")
            setDescriptionText("")
            setTitleText(viewModel.title)
            setFilterOptions(viewModel.filterItems)
            // The tertiary action text appears only when the topic has sort items; otherwise it is
            // empty.
            setActionText(if (viewModel.hasSortOptions) StringHelper.getString(R.string.vertical_filterable_topic_tertiary_button) else "")

            // For each chip change, tracking runs first, then the value is stored under the
            // topic's configKey(). Both steps are skipped for non-Ds topics, and storing is also
            // skipped when configKey() returns null.
            setFilterChipGroupCheckChangeListener { selectedChipValue ->
                viewModel.dsTopicData?.let {
                    analyticsModel.eventTracker.track(
                        FeedAnalyticsEvent.Topic.HeaderFilterSelected(
                            topicData = it,
                            selectedFilterValue = selectedChipValue
                        )
                    )
                }

                viewModel.dsTopicData?.let { dsTopic ->
                    dsTopic.configKey()?.let { dsTopicConfigKey ->
                        viewModel.filteringTopicConfigInteractor.setConfigValue(
                            topicData = dsTopic,
                            key = dsTopicConfigKey,
                            value = selectedChipValue
                        )
                    }
                }
            }

            setOnActionClickListener {
            }
        }
    }

    private fun setupSearchBarData(feedSearchBar: FeedSearchBar) {
        feedSearchBar.apply {
            // The hint is a formatted string resource with the topic's display name as its
            // argument.
            setSearchHintText(
                StringHelper.getString(
                    R.string.topic_focus_feed_search_bar_hint_text,
                    viewModel.searchHint
                )
            )

            // The box starts from the stored "term" config value. A missing state, key or value
            // passes null, which TextView shows as empty text.
            searchEditText?.let { editText ->
                // set the initial text based on the config state
                editText.setText(
                    viewModel.filteringTopicConfigInteractor.configState.currentValue()?.configValues?.get("term") as String?
                )

                // Writes under the same "term" key that is read above, so the stored search comes
                // back into this box. timeoutMillis comes from the view model, and non-Ds topics
                // store nothing.
                editText.addTextChangeListener(
                    onTextSettled = { search ->
                        viewModel.dsTopicData?.let { dsTopic ->
                            viewModel.filteringTopicConfigInteractor.setConfigValue(
                                topicData = dsTopic,
                                key = "term",
                                value = search
                            )
                        }
                    },
                    timeoutMillis = viewModel.timeoutMillis
                )
            }
        }
    }
}
