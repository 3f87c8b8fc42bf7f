package com.jalvator.presenter;

/**
 * Posted on the RxEventBus when a coupon code in a news-feed card is tapped.
 */
public class CouponCodeClickedEvent {
    public final String couponCode;

    public CouponCodeClickedEvent(String couponCode) {
        this.couponCode = couponCode;
    }
}
