package com.jalvator.api.model;

import com.braze.models.cards.Card;

/**
 * A news feed card as the feed lists it: the card the in-app messaging SDK delivered, read once the
 * member has seen it.
 */
public class CardModel {

    private final Card card;

    public CardModel(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public boolean isRead() {
        return card.getViewed();
    }
}
