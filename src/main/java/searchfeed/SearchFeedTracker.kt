package searchfeed

/** What the search feed reports to analytics; the search view model takes it in. */
interface SearchFeedTracker
