/*
 * Serializable event carrying a store name, store id, source code and coupon id to whoever handles
 * it, and it can be stored in a Bundle. The no-argument constructor leaves the name null and every
 * number zero, while the four-argument one sets all fields.
 */
package com.jalvator.event;

import java.io.Serializable;

public class ShowInStoreLinkDialogEvent implements Serializable {

    private String storeName;
    private long storeId;
    private int source;
    private long couponId;

    public ShowInStoreLinkDialogEvent () {
    }

    public ShowInStoreLinkDialogEvent (String storeName, long storeId, int source, long couponId) {
        this.storeName = storeName;
        this.storeId = storeId;
        this.source = source;
        this.couponId = couponId;
    }

    public String getStoreName () {
        return storeName;
    }

    public long getStoreId () {
        return storeId;
    }

    public int getSource () {
        return source;
    }

    public long getCouponId () {
        return couponId;
    }
}
