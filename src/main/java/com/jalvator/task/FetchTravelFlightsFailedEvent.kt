package com.jalvator.task

/**
 * A failure event raised after a FetchTravelFlightsTask service resolves.
 *
 * @see [FetchTravelFlightsTask]
 */
class FetchTravelFlightsFailedEvent
