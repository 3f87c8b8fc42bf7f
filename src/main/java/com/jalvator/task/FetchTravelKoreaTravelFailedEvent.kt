package com.jalvator.task

/**
 * A failure event raised when fetching the Korea travel campaign fails.
 */
class FetchTravelKoreaTravelFailedEvent
