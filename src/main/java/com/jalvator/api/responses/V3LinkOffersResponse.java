/*
 * Gson model holding the "linkedCards" list of per-card link states, which is null when the key is
 * absent.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V3LinkOffersResponse {
    @SerializedName("linkedCards")
    private List<V3LinkedCards> linkedCards;

    public List<V3LinkedCards> getLinkedCards() {
        return linkedCards;
    }
}
