package com.jalvator.event.feedevents

/** The text of a feed's search bar settled on a new query; listeners read the bar's text themselves. */
class FeedSearchQueryChangedEvent
