/*
 * Common base for fetching the first campaign's coupons from either response shape.
 */
package com.jalvator.api.responses;

public abstract class CampaignCouponResponse {

    public abstract Coupon[] getFirstCampaignCoupons();
}
