package feeddomain

/** What the feed reports as it is shown and used; the feed's view model takes it in. */
interface FeedAnalytics
