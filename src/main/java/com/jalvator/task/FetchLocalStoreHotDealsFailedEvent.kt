/*
 * Marker event with no data, posted when FetchLocalStoreHotDealsTask's fetch fails.
 */
package com.jalvator.task

class FetchLocalStoreHotDealsFailedEvent
