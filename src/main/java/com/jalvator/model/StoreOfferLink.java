/*
 * A serializable record of one offer link, copying the offer id, store id and card from a
 * StoreOffer at construction. Only the card is exposed.
 */
package com.jalvator.model;

import com.jalvator.api.model.StoreOffer;
import com.jalvator.usc.api.model.Card;

import java.io.Serializable;

public class StoreOfferLink implements Serializable {

  private Card card;
  private long storeId;
  private String offerId;

  public StoreOfferLink(StoreOffer storeOffer) {
    offerId = storeOffer.getOfferId();
    storeId = storeOffer.getStoreId();
    card = storeOffer.getCard();
  }

  public Card getCard() {
    return card;
  }
}
