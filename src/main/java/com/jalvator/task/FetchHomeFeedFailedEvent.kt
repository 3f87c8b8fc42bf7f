/*
 * Posted when the home feed fetch fails, keeping FetchFeedTask's retryable flag.
 */
package com.jalvator.task

class FetchHomeFeedFailedEvent(val retryable: Boolean)
