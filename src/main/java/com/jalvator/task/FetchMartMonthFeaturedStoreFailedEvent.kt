package com.jalvator.task

/**
 * A failure event raised after a FetchMartMonthFeaturedStoreTask service resolves.
 *
 * @see [FetchMartMonthFeaturedStoreTask]
 */
class FetchMartMonthFeaturedStoreFailedEvent
