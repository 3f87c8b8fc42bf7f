package feedpresentation

import feedui.FeedUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import usersession.SessionStore
import javax.inject.Inject

/** Holds what the feed screen shows (nothing until the feed's first content), for the member's session. */
class FeedStateHolder @Inject constructor(val sessionStore: SessionStore) {

    val state: MutableStateFlow<FeedUiModel.State?> = MutableStateFlow(null)
}
