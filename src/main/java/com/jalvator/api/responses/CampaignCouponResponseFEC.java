/*
 * Holds the campaigns array of a coupon response and exposes the coupons, stores, description
 * parameter and logo of the first campaign only. Each getter checks the array and its first entry
 * before reading, and returns null otherwise.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

public class CampaignCouponResponseFEC extends CampaignCouponResponse {

    @SerializedName("campaigns")
    public CampaignFEC[] campaigns;

    @Override
    public CouponFEC[] getFirstCampaignCoupons() {
        // Narrows the return type to CouponFEC[]; an empty coupons array yields null, not an empty
        // array.
        return hasCampaignCoupons() ? campaigns[0].coupons : null;
    }

    /** The stores of the first campaign; null without campaigns. */
    public StorePromotionResponseFEC[] getFirstCampaignStores() {
        return campaigns != null && campaigns.length > 0 && campaigns[0] != null ? campaigns[0].stores : null;
    }

    public String getDescriptionParameter() {
        return campaigns != null && campaigns.length > 0 && campaigns[0] != null ? campaigns[0].descriptionParameter : null;
    }

    public String getCampaignLogoUrl() {
        return campaigns != null && campaigns.length > 0 && campaigns[0] != null ? campaigns[0].logoUrl : null;
    }

    public boolean hasCampaignCoupons() {
        // True only when the first campaign exists and holds at least one coupon; later campaigns
        // are never consulted.
        return campaigns != null && campaigns.length > 0
                && campaigns[0] != null && campaigns[0].coupons != null && campaigns[0].coupons.length > 0;
    }

    public static class CampaignFEC {
        @SerializedName("coupons")
        public CouponFEC[] coupons;

        @SerializedName("stores")
        public StorePromotionResponseFEC[] stores;

        @SerializedName("descriptionParameter")
        public String descriptionParameter;

        @SerializedName("logo")
        public String logoUrl;
    }
}
