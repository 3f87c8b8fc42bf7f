package com.jalvator.event;

import com.jalvator.data.StoreModel;

/**
 * Posted on the RxEventBus when the row of an in-store coupon is tapped: carries the coupon's store,
 * whose screen the campaign opens.
 */
public class InStoreCouponLayoutClickedEvent {
    private final StoreModel inStoreOffer;

    public InStoreCouponLayoutClickedEvent(StoreModel inStoreOffer) {
        this.inStoreOffer = inStoreOffer;
    }

    /** The store of the tapped coupon. */
    public StoreModel getInStoreOffer() {
        return inStoreOffer;
    }
}
