package feeddomain

/** The state of the feed: nothing loaded yet, or content, paged or complete. */
sealed class FeedState {

    object Initial : FeedState()

    sealed class Content(
        val data: String,
        val isDataString: Boolean,
        val positionItemsCount: Int,
    ) : FeedState() {

        /** Content that loads more pages as the member scrolls, and tracks the products shown. */
        class Paginated(
            data: String,
            isDataString: Boolean,
            positionItemsCount: Int,
            val loadNewPageMonitor: Monitor,
            val trackProductImpressionsMonitor: Monitor,
        ) : Content(data, isDataString, positionItemsCount)

        class Complete(data: String, isDataString: Boolean, positionItemsCount: Int) :
            Content(data, isDataString, positionItemsCount)
    }

    /** Watches the positions the feed shows. */
    interface Monitor
}
