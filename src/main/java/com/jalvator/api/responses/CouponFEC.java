package com.jalvator.api.responses;

/**
 * A coupon of an FEC campaign.
 */
public class CouponFEC extends CampaignCouponFEC {
}
