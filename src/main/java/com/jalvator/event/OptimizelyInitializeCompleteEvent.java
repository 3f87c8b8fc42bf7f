package com.jalvator.event;

/**
 * The experiment client has finished starting.
 */
public class OptimizelyInitializeCompleteEvent {
}
