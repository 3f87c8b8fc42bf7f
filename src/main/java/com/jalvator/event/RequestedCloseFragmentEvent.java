package com.jalvator.event;

/**
 * Asks the host activity to close the screen on top (pop its back stack once).
 */
public class RequestedCloseFragmentEvent {
}
