package com.jalvator.data

import java.io.Serializable

/**
 * A feed of the home screen: its key (the home feed's or a sub-feed's), whether it is the root feed of
 * a screen, and, for a sub-feed opened from a topic, its title, address, topic and the feed it was
 * opened from. Screens hand it on under "EXTRA_FEED".
 */
data class Feed(
    var key: String?,
    val isRoot: Boolean,
    val title: String?,
    val url: String?,
    val topicId: String?,
    val parent: Feed?
) : Serializable {

    /** Points the feed at another key (the home feed follows the member: new members get their own). */
    fun setFeedKey(feedKey: String?) {
        key = feedKey
    }
}
