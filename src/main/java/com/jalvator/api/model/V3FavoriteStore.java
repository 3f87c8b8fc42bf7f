package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store in the member's favorites, as the V3 call returns it.
 */
public class V3FavoriteStore {

    @SerializedName("storeId")
    private long storeId;

    public long getStoreId() {
        return storeId;
    }
}
