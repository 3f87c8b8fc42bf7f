package com.jalvator.feature.vertical.inStore.oldInStore.viewPager.diningOffersTab.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dining store with in-store offers, as the dining stores endpoint lists it.
 */
public class InStoreDiningStore implements Serializable {

    @SerializedName("storeId")
    private long storeId;

    @SerializedName("name")
    private String name;

    @SerializedName("zipCode")
    private String zipCode;

    public long getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getZipCode() {
        return zipCode;
    }
}
