/*
 * Gives the relative feed and topic paths: RegionIgnore returns the fixed "feed" and "topic",
 * while RegionAware prefixes both with "regions/<regionId>/", so region 7 gives "regions/7/feed".
 */
package com.jalvator.feature.feed.config

sealed class FeedDynamicPathRegistry {
    abstract fun getFeed(): String
    abstract fun getTopic(): String

    object RegionIgnore : FeedDynamicPathRegistry() {
        override fun getFeed(): String = "feed"
        override fun getTopic(): String = "topic"
    }

    class RegionAware(regionId: String) : FeedDynamicPathRegistry() {
        private val feed: String = "regions/$regionId/feed"
        private val topic: String = "regions/$regionId/topic"

        override fun getFeed(): String = feed
        override fun getTopic(): String = topic
    }
}
