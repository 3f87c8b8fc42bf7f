/*
 * Gson model of the in-store reply, pairing the "offers" list with the cards under
 * "cardDictionary"; either getter returns null when its key is absent.
 */
package com.jalvator.api.responses;

import com.jalvator.api.model.StoreOffer;
import com.jalvator.usc.api.model.Card;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V3InStoreResponse {

    @SerializedName("offers")
    private List<StoreOffer> offers;

    @SerializedName("cardDictionary")
    private List<Card> cards;

    public List<StoreOffer> getOffers() {
        return offers;
    }

    public List<Card> getCards() {
        return cards;
    }

}
