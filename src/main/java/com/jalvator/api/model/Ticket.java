package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One shopping trip of the member (a tracking ticket of the shopping-trips list): the store it
 * went to. The news feed picks the member's top stores from these.
 */
public class Ticket {

    @SerializedName("storeId")
    private long storeId;

    public long getStoreId() {
        return storeId;
    }
}
