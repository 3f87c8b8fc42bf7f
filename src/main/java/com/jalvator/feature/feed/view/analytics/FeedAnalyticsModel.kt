package com.jalvator.feature.feed.view.analytics

import javax.inject.Inject

/** Handed to the feed's topic headers, which report what the member sees and taps. */
class FeedAnalyticsModel @Inject constructor()
