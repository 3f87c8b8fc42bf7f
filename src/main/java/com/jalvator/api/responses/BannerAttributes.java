/*
 * Gson model of a banner's attributes, filled by deserialization and only read through its
 * getters.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The store or coupon a carousel banner promotes.
 */
public class BannerAttributes {

    /**
     * Both ids are primitives, so each is 0 when the JSON has no such key.
     */
    @SerializedName("storeId")
    private long storeId;

    @SerializedName("couponId")
    private long couponId;

    @SerializedName("description")
    private String description;

    @SerializedName("couponCode")
    private String couponCode;

    public long getStoreId() {
        return storeId;
    }

    public long getCouponId() {
        return couponId;
    }

    public String getDescription() {
        return description;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
