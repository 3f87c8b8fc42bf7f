package com.jalvator.event;

/**
 * Asks the store sync to start again when its feature flags allow it.
 */
public class RestartStoreSyncIfApplicableEvent {
}
