package com.jalvator.feature.feed.domain.state

import com.jalvator.api.model.feed.TopicData

/** The name a topic shows in its header and search hint: its title, or "" when it has none. */
fun TopicData.displayName(): String = header.orEmpty()
