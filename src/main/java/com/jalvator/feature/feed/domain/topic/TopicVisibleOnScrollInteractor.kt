package com.jalvator.feature.feed.domain.topic

import javax.inject.Inject

/** Handed to the topics that show or hide as the feed scrolls (the banner and merchant headers). */
class TopicVisibleOnScrollInteractor @Inject constructor()
