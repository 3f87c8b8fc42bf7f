/*
 * Posted when the home topic fetch fails, keeping FetchTopicTask's retryable flag.
 */
package com.jalvator.task

class FetchHomeTopicFailedEvent(val retryable: Boolean)
