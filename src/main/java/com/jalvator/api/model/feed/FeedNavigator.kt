package com.jalvator.api.model.feed

import androidx.core.os.bundleOf
import com.jalvator.data.Feed
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.fragment.TopicFocusViewFragment
import com.valvilio.corebase.utils.RxEventBus

/**
 * Opens a feed topic's "see all" screen (TopicFocusViewFragment). The topic itself is handed over in
 * [sharedTopicData], which the screen reads as it is made; its feed (the topic's feed key) goes in the
 * screen's arguments as "EXTRA_FEED".
 */
object FeedNavigator {

    /** The topic the last opened topic screen shows. */
    @JvmStatic
    var sharedTopicData: TopicData? = null

    @JvmStatic
    fun openTopic(topic: TopicData, trackingSource: Int) {
        sharedTopicData = topic
        val feed = Feed(topic.feedKey, false, topic.header, null, topic.id, null)
        RxEventBus.post(LaunchFragmentEvent(TopicFocusViewFragment::class.java, bundleOf("EXTRA_FEED" to feed), trackingSource))
    }
}

/** A topic whose "see all" list the member can search (the filterable vertical lists). */
fun TopicData.isSearchableTopic(): Boolean = topicType == com.jalvator.enums.TopicType.DS_VERTICAL_FILTERABLE_TOPIC ||
        topicType == com.jalvator.enums.TopicType.DS_VERTICAL_FILTERABLE_STORE_MARK_LIST_TOPIC
