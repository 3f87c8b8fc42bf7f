package com.jalvator.task

/**
 * A failure event raised after a FetchMartWeeklyPopularTask service resolves.
 *
 * @see [FetchMartWeeklyPopularTask]
 */
class FetchMartWeeklyPopularFailedEvent
