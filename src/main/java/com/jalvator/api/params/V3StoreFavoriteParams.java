package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the V3 favorite stores calls: the store ids to add or remove.
 */
public class V3StoreFavoriteParams {

    @SerializedName("storeIds")
    private final long[] storeIds;

    public V3StoreFavoriteParams(long[] storeIds) {
        this.storeIds = storeIds;
    }
}
