/*
 * Marker event with no fields, so its class alone identifies it.
 */
package com.jalvator.event

class DisplayProgressiveCongratsEvent
