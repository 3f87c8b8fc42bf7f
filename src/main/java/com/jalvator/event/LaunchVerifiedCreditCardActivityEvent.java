package com.jalvator.event;

import java.io.Serializable;

/**
 * Opens the card wallet to add a card; the flag tells whether the card is linked to the offer once added.
 */
public class LaunchVerifiedCreditCardActivityEvent implements Serializable {
    private final boolean linkCard;

    public LaunchVerifiedCreditCardActivityEvent(boolean linkCard) {
        this.linkCard = linkCard;
    }

    public boolean isLinkCard() {
        return linkCard;
    }
}
