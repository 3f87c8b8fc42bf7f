/*
 * Legacy coupon response that reads coupons from the first campaign only, returning null unless
 * that campaign has at least one.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

public class CampaignCouponResponseLegacy extends CampaignCouponResponse {

    @SerializedName("campaigns")
    public CampaignLegacy[] campaigns;

    @Override
    public CouponLegacy[] getFirstCampaignCoupons() {
        // Covariant override returning CouponLegacy[]; callers of the base type see it as
        // Coupon[].
        return hasCampaignCoupons() ? campaigns[0].coupons : null;
    }

    public boolean hasCampaignCoupons() {
        return campaigns != null && campaigns.length > 0
                && campaigns[0] != null &&campaigns[0].coupons != null && campaigns[0].coupons.length > 0;
    }

    public static class CampaignLegacy {
        @SerializedName("coupons")
        public CouponLegacy[] coupons;
    }
}
