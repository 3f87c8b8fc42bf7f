package com.jalvator.task

/**
 * Event for the [FetchTravelRentalCarTicketsTask] to indicate the task has failed.
 */
class FetchTravelRentalCarTicketsFailedEvent
