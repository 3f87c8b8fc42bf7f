package com.jalvator.event;

/**
 * The in-store offers have been synced for the first time since the app started.
 */
public class InStoreOfferModelManagerFirstSyncEvent {
}
