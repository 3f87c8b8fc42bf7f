package com.jalvator.event;

/**
 * The member pressed Back on the main screen.
 */
public class BackButtonPressedEvent {
}
