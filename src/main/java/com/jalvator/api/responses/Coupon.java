/*
 * Abstract Gson base for coupons: the shared fields are read from JSON and exposed through
 * getters, while each subclass supplies the expiry and the score from its own API's format.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A store coupon of a campaign. How the expiry date and the score arrive depends on the API.
 */
public abstract class Coupon {

    /**
     * The JSON key "id" fills couponId here.
     */
    @SerializedName("id")
    private long couponId;

    @SerializedName("storeId")
    private long storeId;

    @SerializedName("code")
    private String couponCode;

    @SerializedName("description")
    private String description;

    @SerializedName("type")
    private String type;

    @SerializedName("scope")
    private String scope;

    @SerializedName("deepLink")
    private String deepLink;

    public long getCouponId() {
        return couponId;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getScope() {
        return scope;
    }

    /** Expiry date in milliseconds. */
    public abstract long getExpires();

    /**
     * Each subclass derives the score from its own API's data.
     */
    public abstract int getScore();

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Returns null here; subclasses whose data carry a product image can override it.
     */
    public String getProductImageUrl() {
        return null;
    }
}
