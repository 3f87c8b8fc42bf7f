/*
 * Holds the linked and available in-store offers, each wrapped in a StoreOfferResponse, plus the
 * card list sent under the cardDictionary key. The offer getters unwrap the inner list and return
 * null when the wrapper is absent.
 */
package com.jalvator.api.responses;

import com.jalvator.api.model.StoreOffer;
import com.jalvator.usc.api.model.Card;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InStoreResponse {

    @SerializedName("linkedOffers")
    private StoreOfferResponse linkedOffers;

    @SerializedName("availableOffers")
    private StoreOfferResponse availableOffers;

    @SerializedName("cardDictionary")
    private List<Card> cards;

    public List<StoreOffer> getAvailableOffers() {
        return (availableOffers != null) ? availableOffers.getOffers() : null;
    }

    public List<StoreOffer> getLinkedOffers() {
        return (linkedOffers != null) ? linkedOffers.getOffers() : null;
    }

    public List<Card> getCards() {
        return cards;
    }
}
