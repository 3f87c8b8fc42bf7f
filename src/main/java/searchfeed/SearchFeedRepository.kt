package searchfeed

/** Runs the search feed's searches: the search view model hands it each term the member settles on. */
interface SearchFeedRepository {

    suspend fun search(term: String)
}
