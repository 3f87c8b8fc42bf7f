/*
 * Marker event with no data, posted by FetchLocalStoreNewStoresTask to report failure.
 */
package com.jalvator.task

class FetchLocalStoreNewStoresFailedEvent
