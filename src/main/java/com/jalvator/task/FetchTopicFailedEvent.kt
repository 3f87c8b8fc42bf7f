package com.jalvator.task

/**
 * retryable: whether asking again may help (no answer, or a server error).
 */
class FetchTopicFailedEvent(val retryable: Boolean)
