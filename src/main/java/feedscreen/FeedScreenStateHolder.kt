package feedscreen

import feedui.FeedUiModel
import kotlinx.coroutines.flow.StateFlow

/** The state of the feed screen. */
interface FeedScreenStateHolder {

    val state: StateFlow<FeedUiModel.State?>
}
