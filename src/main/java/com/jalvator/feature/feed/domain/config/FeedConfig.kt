package com.jalvator.feature.feed.domain.config

/** Which feed a feed screen loads: the feed's id (a merchant feed is the store's feed). */
data class FeedConfig(val feedId: String)
