package com.jalvator.api.responses;

import com.jalvator.api.model.StoreOffer;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One section of InStoreResponse (its linked or its available offers).
 */
public class StoreOfferResponse {

    @SerializedName("offers")
    private List<StoreOffer> offers;

    public List<StoreOffer> getOffers() {
        return offers;
    }
}
