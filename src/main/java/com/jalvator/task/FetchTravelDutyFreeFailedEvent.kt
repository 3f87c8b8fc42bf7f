package com.jalvator.task

/**
 * A failure event raised after a FetchTravelDutyFreeTask service resolves.
 *
 * @see [FetchTravelDutyFreeTask]
 */
class FetchTravelDutyFreeFailedEvent
