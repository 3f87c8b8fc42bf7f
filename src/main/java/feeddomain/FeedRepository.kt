package feeddomain

import kotlinx.coroutines.flow.Flow
import usersession.SignedInState

/** The feed of the signed-in member: its state as it loads, its loader, and the refreshes asked for. */
interface FeedRepository {

    val state: Flow<FeedState>

    val feedLoader: Loader

    fun onRefreshRequested(request: SignedInState)

    /** Loads the member's feed from the page the cursor names (the first page when null). */
    interface Loader {
        suspend fun loadFeed(session: SignedInState, cursor: String?)
    }
}
