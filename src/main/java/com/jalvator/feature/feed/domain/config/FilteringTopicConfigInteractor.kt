package com.jalvator.feature.feed.domain.config

import javax.inject.Inject

/** Handed to the filterable topic headers, whose chosen filters change the topic's config. */
class FilteringTopicConfigInteractor @Inject constructor()
