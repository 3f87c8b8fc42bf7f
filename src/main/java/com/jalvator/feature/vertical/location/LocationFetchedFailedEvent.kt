/*
 * Empty event class with no fields that carries no data beyond its type.
 */
package com.jalvator.feature.vertical.location

class LocationFetchedFailedEvent
