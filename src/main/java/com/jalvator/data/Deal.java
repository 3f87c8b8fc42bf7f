package com.jalvator.data;

import android.text.TextUtils;

import com.jalvator.api.responses.Coupon;

/**
 * A deal on the browser's dealboard: one coupon of the store being shopped. Its buttons post the
 * events below, which the browser screen handles (shop now, copy the code, fill the code in).
 */
public class Deal {

    private final long couponId;
    private final String couponCode;
    private final String description;
    private final String scope;
    private final long expires;
    private final long storeId;
    private final String type;

    public Deal(Coupon coupon) {
        storeId = coupon.getStoreId();
        type = coupon.getType();
        couponId = coupon.getCouponId();
        couponCode = coupon.getCouponCode();
        description = coupon.getDescription();
        scope = coupon.getScope();
        expires = coupon.getExpires();
    }

    public long getCouponId() {
        return couponId;
    }

    /** A deal is named by its coupon's id. */
    public long getId() {
        return couponId;
    }

    public long getStoreId() {
        return storeId;
    }

    /** The name of the deal's store, when the store cache holds it. */
    public String getStoreName() {
        StoreModel store = com.jalvator.cache.StoreModelManager.getStoreModel(storeId);
        return store != null ? store.name : null;
    }

    /** A deal of the "special" kind. */
    public boolean isSpecial() {
        return "special".equalsIgnoreCase(type);
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public long getExpires() {
        return expires;
    }

    /** A deal with a code to copy or fill in at the checkout. */
    public boolean hasCode() {
        return !TextUtils.isEmpty(couponCode);
    }

    /** A deal that holds on every page of the store, a product page opened by a link included. */
    public boolean isSitewide() {
        return "sitewide".equalsIgnoreCase(scope);
    }

    /** Shop now: the store opens with the deal's coupon. */
    public static class DealShopNowClickedEvent {
        private final long couponId;
        private final String couponCode;
        private final String couponDescription;
        private long storeId;
        private String storeName;

        /** Shop now at the deal's store. */
        public DealShopNowClickedEvent(long couponId, String couponCode, String couponDescription, long storeId,
                                       String storeName) {
            this(couponId, couponCode, couponDescription);
            this.storeId = storeId;
            this.storeName = storeName;
        }

        public DealShopNowClickedEvent(long couponId, String couponCode, String couponDescription) {
            this.couponId = couponId;
            this.couponCode = couponCode;
            this.couponDescription = couponDescription;
        }

        public long getCouponId() {
            return couponId;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getCouponDescription() {
            return couponDescription;
        }

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }
    }

    /** Copy the deal's code to the clipboard. */
    public static class DealCopyCodeClickedEvent {
        private final String couponCode;

        public DealCopyCodeClickedEvent(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponCode() {
            return couponCode;
        }
    }

    /** Fill the deal's code into the page's active input. */
    public static class DealFillCodeClickedEvent {
        private final String couponCode;

        public DealFillCodeClickedEvent(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponCode() {
            return couponCode;
        }
    }
}
