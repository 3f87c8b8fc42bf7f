package com.jalvator.task

/**
 * A failure event raised after a FetchTopStoresTask service resolves.
 *
 * @see [FetchTopStoresTask]
 */
class FetchTopStoresFailedEvent
