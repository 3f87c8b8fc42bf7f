/*
 * Marker event with no data, and TravelPopularHotelsPresenter reloads on receiving it.
 */
package com.jalvator.task

class FetchHotelsFailedEvent
