package com.jalvator.event;

import com.jalvator.usc.api.model.Card;

/**
 * The member chose the one card to link an in-store offer of a store to.
 */
public class LinkSingleCreditCardButtonClickedEvent {

    private final String offerId;
    private final Card card;
    private final long storeId;

    public LinkSingleCreditCardButtonClickedEvent(String offerId, Card card, long storeId) {
        this.offerId = offerId;
        this.card = card;
        this.storeId = storeId;
    }

    public String getOfferId() {
        return offerId;
    }

    public Card getCard() {
        return card;
    }

    public long getStoreId() {
        return storeId;
    }

    /** The date of the purchase the card is linked for, when the offer asks for one; else null. */
    private String purchaseDate;

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}
