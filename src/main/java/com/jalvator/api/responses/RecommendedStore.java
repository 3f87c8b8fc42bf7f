package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A store the member's profile recommends.
 */
public class RecommendedStore {

    @SerializedName("storeId")
    private long storeId;

    public long getStoreId() {
        return storeId;
    }
}
