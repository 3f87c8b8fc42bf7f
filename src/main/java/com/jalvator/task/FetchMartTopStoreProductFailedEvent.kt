package com.jalvator.task

/**
 * A failure event raised after a FetchMartTopStoreProductTask service resolves.
 *
 * @see [FetchMartTopStoreProductTask]
 */
class FetchMartTopStoreProductFailedEvent
