package com.jalvator.feature.vertical.inStore.oldInStore.network;

/**
 * Posted when the server refuses to link an in-store offer to a card; carries the message to show.
 */
public class CardLinkApiFailureEvent {
    public final String message;

    public CardLinkApiFailureEvent(String message) {
        this.message = message;
    }
}
