package searchfeed

/** What the search feed shows; IDLE before anything was searched. */
enum class SearchFeedState {
    IDLE
}
