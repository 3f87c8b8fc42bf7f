package com.jalvator.task

/**
 * A failure event raised after a FetchTravelHotelsTask service resolves.
 *
 * @see [FetchTravelHotelsTask]
 */
class FetchTravelHotelsFailedEvent
