/*
 * Exposes a list of linked store offers; the deserialized totalRecords count has no getter.
 */
package com.jalvator.api.responses;

import com.jalvator.api.model.StoreOffer;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkedOffersResponse {

    @SerializedName("totalRecords")
    private int total;

    private List<StoreOffer> offers;

    public List<StoreOffer> getOffers() {
        return offers;
    }
}
