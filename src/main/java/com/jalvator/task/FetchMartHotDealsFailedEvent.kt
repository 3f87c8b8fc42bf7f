/*
 * Marker event with no data, posted when FetchMartHotDealsTask's fetch fails.
 */
package com.jalvator.task

class FetchMartHotDealsFailedEvent
