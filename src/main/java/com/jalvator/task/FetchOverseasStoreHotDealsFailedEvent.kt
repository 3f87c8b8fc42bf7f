package com.jalvator.task

/**
 * A failure event raised after a FetchOverseasStoreHotDealsTask service resolves.
 *
 * @see [FetchOverseasStoreHotDealsTask]
 */
class FetchOverseasStoreHotDealsFailedEvent
