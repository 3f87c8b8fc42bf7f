/*
 * Builds a composite header that inflates a layout holding a filterable section header and a feed
 * search bar, then styles both children in the constructor. Each public property's setter pushes
 * its value into one of those children and then stores it; the initial values are assigned without
 * running the setters. User actions never return to a caller: chip check changes are posted on
 * RxEventBus as TopicFocusFilterClickEvent with the chosen value, and action clicks as
 * TopicFocusSortClickEvent.
 */
package com.jalvator.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvator.R
import com.jalvator.event.topicevents.TopicFocusFilterClickEvent
import com.jalvator.event.topicevents.TopicFocusSortClickEvent
import com.jalvator.util.StringHelper
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.rewards.uikit.data.FilterOption
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.topic.RrukFilterableSectionHeader
import com.valvilio.rewards.uikit.util.ResponsiveGridHelper

class TopicFocusFeedFilterSearchHeader : ConstraintLayout {
    private lateinit var filterableSearchHeader: RrukFilterableSectionHeader
    private lateinit var topicSearchbar: FeedSearchBar

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_topic_focus_search_header, this, true)
        val topBottomPadding = DesignTokenHelper.getDimen(context, R.dimen.standard_padding_3_4)
        setPadding(0, topBottomPadding, 0, topBottomPadding)

        setupFilterHeader(view)
        setupSearchbar(view)
    }

    var searchbarHintText: String? = ""
        set(value) {
            // The raw value is formatted into the hint string resource, so the bar shows the
            // resource text with the value filled in, while the field keeps only the raw value.
            topicSearchbar.searchHintText = StringHelper.getString(R.string.topic_focus_feed_search_bar_hint_text, value)
            field = value
        }

    var filterOptions: List<FilterOption>? = null
        set(value) {
            // Null is passed through unchanged to the section header.
            filterableSearchHeader.setFilterOptions(value)
            field = value
        }

    var filterHeaderVisibility: Boolean = false
        set(value) {
            filterableSearchHeader.visibility = when (value) {
                true -> View.VISIBLE
                // GONE rather than INVISIBLE, so the hidden section takes no layout space.
                false -> View.GONE
            }
            field = value
        }

    var sortButtonVisibility: Boolean = true
        set(value) {
            // False clears the action text. Setting true again restores the sort label.
            if (value.not()) { filterableSearchHeader.setActionText("") } else { filterableSearchHeader.setActionText(StringHelper.getString(R.string.vertical_filterable_topic_tertiary_button)) }
            field = value
        }

    var filterHeaderTitleText: String? = ""
        set(value) {
            filterableSearchHeader.setTitleText(value)
            field = value
        }

    private fun setupFilterHeader(view: View) {
        // The !! throws if the inflated layout lacks this id.
        filterableSearchHeader = view.findViewById<RrukFilterableSectionHeader>(R.id.topic_filterable_section_header)!!.apply {
            val horizontalPaddingPrimary = DesignTokenHelper.getDimen(context, R.dimen.standard_padding_5_4)
            setPaddingRelative(horizontalPaddingPrimary, 0, horizontalPaddingPrimary, 0)
            // Chips are inset by the feed's start and end margins, while the section itself uses
            // the 5_4 padding token.
            setChipGroupPaddingRelative(ResponsiveGridHelper.getFeedMarginStart(context), ResponsiveGridHelper.getFeedMarginEnd(context))
            setTimerText("")
            setDescriptionText("")
            setActionText(StringHelper.getString(R.string.vertical_filterable_topic_tertiary_button))
            // The section starts hidden, matching the false default of filterHeaderVisibility; it is
            // shown only once that setter runs.
            visibility = View.GONE
            setFilterChipGroupCheckChangeListener { filterValue ->
                RxEventBus.post(TopicFocusFilterClickEvent(filterValue))
            }
            setOnActionClickListener {
                RxEventBus.post(TopicFocusSortClickEvent())
            }
        }
    }

    private fun setupSearchbar(view: View) {
        topicSearchbar = view.findViewById<FeedSearchBar>(R.id.topic_search_bar)!!.apply {
            // LayoutParams resolves to ConstraintLayout.LayoutParams here, so the cast throws if
            // the bar carries another params type; reassigning the object applies the new top
            // margin.
            val params = layoutParams as LayoutParams
            params.topMargin = DesignTokenHelper.getDimen(this.context, R.dimen.standard_padding_1_2)
            layoutParams = params
        }
    }
}
