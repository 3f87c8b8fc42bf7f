/*
 * Gson model of one carousel banner, whose type string decides through the two checks at the end
 * whether it is a generic or a coupon banner; any other type, null included, makes both checks
 * false.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A banner of the featured carousel: a store banner, a coupon banner or a generic one.
 */
public class BannerCarousel {

    /**
     * Types are compared ignoring case, so "Coupon" or "COUPON" match as well.
     */
    public static final String TYPE_GENERIC = "generic";
    public static final String TYPE_COUPON = "coupon";

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("destination")
    private String destination;

    @SerializedName("attributes")
    private BannerAttributes attributes;

    @SerializedName("images")
    private BannerImages images;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDestination() {
        return destination;
    }

    public BannerAttributes getAttributes() {
        return attributes;
    }

    public BannerImages getImages() {
        return images;
    }

    /** A generic banner shows without a store. */
    public boolean isGenericBanner() {
        return TYPE_GENERIC.equalsIgnoreCase(type);
    }

    /**
     * Calling equalsIgnoreCase on the constant keeps a null type from throwing; the check then
     * just returns false.
     */
    public boolean isCouponBanner() {
        return TYPE_COUPON.equalsIgnoreCase(type);
    }
}
