/*
 * Immutable event that wraps a single Card reference, set once in the constructor and read back
 * through getCard.
 */
package com.jalvator.event;

import com.jalvator.usc.api.model.Card;

public class InStoreSingleCardNotLinkedEvent {

    private final Card card;

    public InStoreSingleCardNotLinkedEvent(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }
}
