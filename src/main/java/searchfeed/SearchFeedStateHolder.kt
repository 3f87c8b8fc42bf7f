package searchfeed

import kotlinx.coroutines.flow.Flow

/** Holds the search feed's state as its searches change it; the search view model shows it. */
interface SearchFeedStateHolder {

    val state: Flow<SearchFeedState>
}
