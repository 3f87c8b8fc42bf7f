/*
 * Coupon variant whose expiry arrives as epoch seconds and which carries no score.
 */
package com.jalvator.api.responses;

import com.jalvator.usc.util.UscMediator.UscCouponCode;
import com.google.gson.annotations.SerializedName;

public class CampaignCouponFEC extends CampaignCoupon implements UscCouponCode {

    /**
     * It comes in seconds; getExpires() returns it as milliseconds.
     */
    @SerializedName("expires")
    private long expires;

    @Override
    public long getExpires() {
        // Example: 1700000000 becomes 1700000000000 ms; any product above 2556057600000 is clamped
        // to that cap.
        return expires * 1000L > 2556057600000L ? 2556057600000L : expires * 1000L;
    }

    @Override
    public int getScore() {
        return 0;
    }
}
