package com.jalvator.feature.discovery.categories.network.task

/**
 * Class definition for [FetchCategoriesFeedFailedEvent] instance
 *
 * @param isRetryable whether the error can be retried
 */
class FetchCategoriesFeedFailedEvent(val isRetryable: Boolean)
