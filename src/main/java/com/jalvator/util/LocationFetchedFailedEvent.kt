/*
 * Carries no data; it is posted on the event bus when fetching a location fails.
 */
package com.jalvator.util

class LocationFetchedFailedEvent
