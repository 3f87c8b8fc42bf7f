package feedui

import feeddomain.FeedState

/** What the feed screen shows. */
interface FeedUiModel {

    sealed class State {

        data class Data(val data: String) : State()

        data class Items(
            val positionItemsCount: Int,
            val loadNewPageMonitor: FeedState.Monitor?,
            val trackProductImpressionsMonitor: FeedState.Monitor?,
            val attributes: Map<String, String>?,
        ) : State()
    }
}
