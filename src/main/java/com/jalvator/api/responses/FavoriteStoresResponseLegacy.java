/*
 * Maps the legacy answer's "store" array onto the shared favorite store list.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;
import com.jalvator.api.model.FavoriteStore;

import java.util.List;

/**
 * Favorite stores of the legacy call.
 */
public class FavoriteStoresResponseLegacy extends FavoriteStoresResponse {

    @SerializedName("store")
    private List<FavoriteStore> stores;

    /**
     * Null when the answer has no "store" key.
     */
    @Override
    public List<FavoriteStore> getFavoriteStores() {
        return stores;
    }
}
