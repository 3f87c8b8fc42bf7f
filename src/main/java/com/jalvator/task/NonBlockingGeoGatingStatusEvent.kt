/*
 * Event with no payload, posted when geo-gating does not block.
 */
package com.jalvator.task

class NonBlockingGeoGatingStatusEvent
