/*
 * Gson fills the list from "favoriteStores"; the getter hands out that same list, not a copy, or
 * null when the key is missing.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;
import com.jalvator.api.model.V3FavoriteStore;

import java.util.List;

/**
 * Favorite stores of the V3 call.
 */
public class V3FavoriteStoresResponse {

    @SerializedName("favoriteStores")
    private List<V3FavoriteStore> favoriteStores;

    public List<V3FavoriteStore> getFavoriteStores() {
        return favoriteStores;
    }
}
