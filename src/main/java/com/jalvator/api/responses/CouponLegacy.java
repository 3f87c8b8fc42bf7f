package com.jalvator.api.responses;

/**
 * A coupon of a legacy campaign.
 */
public class CouponLegacy extends CampaignCouponLegacy {
}
