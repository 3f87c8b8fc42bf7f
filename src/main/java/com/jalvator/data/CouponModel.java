package com.jalvator.data;

import android.content.Context;
import android.os.Bundle;

import com.jalvator.api.responses.Coupon;
import com.jalvator.database.CouponDbModel;
import com.jalvator.database.SecondaryCouponDbModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.tracking.TrackingData;

import java.io.Serializable;

/**
 * A coupon of a store (hot deals, secondary campaigns, the store's coupon list): what the server
 * sent for it and, once attached, its store.
 */
public class CouponModel implements Serializable {

    public long couponId;
    public long storeId;
    public String code;
    public String description;
    public String type;
    public String scope;
    /** Expiry date in milliseconds; 0 when the coupon does not expire. */
    public long expires;
    public int score;
    public String productImageUrl;
    /** The store of the coupon, attached from the store cache when the coupon is listed. */
    public StoreModel storeModel;
    /** The tracking source name of the screen that lists the coupon. */
    public String sourceName;
    /** The page of the store's site that the coupon opens; null: the store's own page. */
    public String deepLink;

    public CouponModel() {
    }

    /** A coupon kept by the hot deals table. */
    public CouponModel(CouponDbModel model) {
        couponId = value(model.getCouponId());
        storeId = value(model.getStoreId());
        code = model.getCode();
        description = model.getDescription();
        type = model.getType();
        scope = model.getScope();
        expires = value(model.getExpires());
        score = model.getScore() == null ? 0 : model.getScore();
    }

    /** A coupon kept by the secondary campaign table. */
    public CouponModel(SecondaryCouponDbModel model) {
        couponId = value(model.getCouponId());
        storeId = value(model.getStoreId());
        code = model.getCode();
        description = model.getDescription();
        type = model.getType();
        scope = model.getScope();
        expires = value(model.getExpires());
        score = model.getScore() == null ? 0 : model.getScore();
    }

    /** Takes every value of a coupon of the server. */
    public void updateFromCoupon(Coupon coupon) {
        if (coupon == null) {
            return;
        }
        couponId = coupon.getCouponId();
        storeId = coupon.getStoreId();
        code = coupon.getCouponCode();
        description = coupon.getDescription();
        type = coupon.getType();
        scope = coupon.getScope();
        expires = coupon.getExpires();
        score = coupon.getScore();
        productImageUrl = coupon.getProductImageUrl();
        deepLink = coupon.getDeepLink();
    }

    public String getDeepLink() {
        return deepLink;
    }

    /** Shops with the coupon: its store's browser at the coupon's page. */
    public LaunchFragmentEvent createShopEvent(Context context, long timestamp, int previousScreenId, int screenId) {
        return createCouponShopEvent(new TrackingData(previousScreenId, screenId, timestamp));
    }

    /** Shops the coupon's store at the coupon's page (the coupon's browse button). */
    public LaunchFragmentEvent createBrowseEvent(Context context, TrackingData trackingData) {
        return createCouponShopEvent(trackingData);
    }

    /** A tap on the coupon: shops its store at the coupon's page. */
    public LaunchFragmentEvent createCouponClickEvent(TrackingData trackingData) {
        return createCouponShopEvent(trackingData);
    }

    /** The store's browser with the coupon's id, code and description, and its page when it has one. */
    private LaunchFragmentEvent createCouponShopEvent(TrackingData trackingData) {
        LaunchFragmentEvent event = storeModel.createShopEvent(trackingData, deepLink);
        Bundle args = event.getArgs();
        args.putLong("coupon_id", couponId);
        args.putString("coupon_code", code);
        args.putString("coupon_description", description);
        if (deepLink != null) {
            args.putString("product_url", deepLink);
        }
        event.setBundle(args);
        return event;
    }

    public void setCoupon(Coupon coupon) {
        updateFromCoupon(coupon);
    }

    public long getCouponId() {
        return couponId;
    }

    public long getStoreId() {
        return storeId;
    }

    /** The name of the attached store, or null before a store is attached. */
    public String getStoreName() {
        return storeModel == null ? null : storeModel.getName();
    }

    public String getCouponCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public long getExpires() {
        return expires;
    }

    public int getScore() {
        return score;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public StoreModel getStoreModel() {
        return storeModel;
    }

    public void setStore(StoreModel store) {
        storeModel = store;
    }

    /** "Expires" and the coupon's date; null for a coupon that does not expire. */
    public String getExpirationText() {
        return expires > 0 ? com.jalvator.util.ExpirationHelper.getExpirationText(new java.util.Date(expires)) : null;
    }

    /** A coupon with an expiry date in the past; one without an expiry date never expires. */
    public boolean isExpired(long now) {
        return expires > 0 && expires < now;
    }

    private static long value(Long number) {
        return number == null ? 0L : number;
    }
}
