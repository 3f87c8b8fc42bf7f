package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store in the member's favorites.
 */
public class FavoriteStore {

    @SerializedName("id")
    private long storeId;

    public long getStoreId() {
        return storeId;
    }
}
