/*
 * Maps the FEC answer's "favorites" array onto the shared favorite store list.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;
import com.jalvator.api.model.FavoriteStore;

import java.util.List;

/**
 * Favorite stores of the FEC call.
 */
public class FavoriteStoresResponseFEC extends FavoriteStoresResponse {

    @SerializedName("favorites")
    private List<FavoriteStore> favorites;

    /**
     * Returns the parsed list as is, null when the key is missing.
     */
    @Override
    public List<FavoriteStore> getFavoriteStores() {
        return favorites;
    }
}
