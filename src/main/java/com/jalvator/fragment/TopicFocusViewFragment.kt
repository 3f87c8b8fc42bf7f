/*
 * Shows the see-all view of one topic, taken from FeedNavigator.sharedTopicData rather than from
 * the arguments. onCreate logs the visit with the topic's impression payload. getPresenter builds
 * the model and presenter once, and the view it creates reads its flags from createArguments.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.analytics.TrackingHelper
import com.jalvator.api.model.feed.FeedNavigator
import com.jalvator.api.model.feed.TopicData
import com.jalvator.api.model.feed.isSearchableTopic
import com.jalvator.data.Feed
import com.jalvator.enums.TopicType
import com.jalvator.model.TopicFocusViewModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.TopicFocusFeedPresenter
import com.jalvator.util.analytics.JalvatorEvent
import com.jalvator.view.TopicFocusFeedView

class TopicFocusViewFragment : SubFeedFragment() {

    var viewModel: TopicFocusViewModel? = null
    var topicData: TopicData? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val feed = arguments?.getSerializable("EXTRA_FEED") as? Feed

        // Track the visit to the topic's see-all view
        val sharedTopicData = FeedNavigator.sharedTopicData.also { topicData = it }
        val trackingHelper = TrackingHelper.getInstance()
        val data = sharedTopicData?.analyticsImpressionPayload
        val event = JalvatorEvent.VISIT_SEE_ALL_FROM_TOPIC.type
        // A null or empty payload becomes a new empty map; otherwise the payload map itself goes
        // to all three calls below.
        val attributes = if (data.isNullOrEmpty()) HashMap<String, Any>() else data
        TrackingHelper.appendTrackingData(trackingData, attributes)
        TrackingHelper.logEvent(event, attributes)
        trackingHelper.trackEvent(event, attributes)
    }

    override fun getPresenter(): BasePresenter {
        if (presenter == null) {
            val feedData = arguments?.getSerializable("EXTRA_FEED") as? Feed
            val sharedTopicData = FeedNavigator.sharedTopicData
            // Built only on the first call; the hero banner is on only for a shared topic that is
            // not searchable.
            val model = TopicFocusViewModel(
                    topicData = sharedTopicData,
                    tabFeed = feedData,
                    heroBannerEnabled = sharedTopicData != null && !sharedTopicData.isSearchableTopic())
            // Set before createArguments runs on the next line, which reads viewModel?.topicData
            // for the divider flag; with viewModel still null that flag would be false.
            viewModel = model
            presenter = TopicFocusFeedPresenter(model, TopicFocusFeedView(this, createArguments()))
        }
        return presenter
    }

    override fun createArguments(): Bundle {
        val arguments = super.createArguments()
        val sharedTopicData = FeedNavigator.sharedTopicData

        arguments.putBoolean("EXTRA_ENABLE_PULL_TO_REFRESH", false)
        arguments.putBoolean("EXTRA_HAS_DYNAMIC_TITLE", true)
        arguments.putBoolean("EXTRA_SHOULD_ADD_ITEM_DIVIDER", viewModel?.topicData.isValid())

        // With no shared topic both keys are left out; otherwise a searchable topic shows the
        // search bar and hides the toolbar together.
        if (sharedTopicData != null) {
            val displaySearchBar = sharedTopicData.isSearchableTopic()
            arguments.putBoolean("EXTRA_DISPLAY_SEARCH_BAR", displaySearchBar)
            arguments.putBoolean("EXTRA_SHOULD_HIDE_TOOLBAR", displaySearchBar)
        }
        return arguments
    }

    /**
     * PRODUCT_TOPIC and the DS types are matched on topicType, the four product sizes on
     * topicItemType; a null receiver makes every comparison fail, giving false.
     */
    private fun TopicData?.isValid(): Boolean = this?.topicType == TopicType.PRODUCT_TOPIC ||
            this?.topicItemType == TopicType.SMALL_PRODUCT_TOPIC ||
            this?.topicItemType == TopicType.VERTICAL_SMALL_PRODUCT_TOPIC ||
            this?.topicItemType == TopicType.LARGE_PRODUCT_TOPIC ||
            this?.topicItemType == TopicType.VERTICAL_LARGE_PRODUCT_TOPIC ||
            this?.topicType == TopicType.DS_STORE_MARK_CAROUSEL_TOPIC ||
            this?.topicType == TopicType.DS_STORE_LOGO_CAROUSEL_TOPIC ||
            this?.topicType == TopicType.DS_PAGE_HERO_CAROUSEL_TOPIC ||
            this?.topicType == TopicType.DS_SECTION_HERO_CAROUSEL_TOPIC ||
            this?.topicType == TopicType.DS_CATEGORY_CAROUSEL_TOPIC ||
            this?.topicType == TopicType.DS_PROMO_TOPIC

}
