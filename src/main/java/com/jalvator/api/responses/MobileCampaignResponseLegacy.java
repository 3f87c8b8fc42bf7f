/*
 * Adapts a legacy campaign response to PrimaryCampaignResponse by reading only the first campaign
 * in the list. Store promotions and coupons come back null when there is no campaign, but as a
 * new, possibly empty list when one exists. The banner image URL is always null.
 */
package com.jalvator.api.responses;

import com.jalvator.util.ArrayHelper;

import java.util.ArrayList;
import java.util.List;

public class MobileCampaignResponseLegacy extends PrimaryCampaignResponse {

    private List<Campaign> campaigns;

    @Override
    public List<StorePromotionResponse> getStorePromotions() {

        return hasPromotions() ? campaigns.get(0).getStorePromotions() : null;
    }

    @Override
    public List<CampaignCoupon> getCoupons() {
        return hasPromotions() ? campaigns.get(0).getCoupons() : null;
    }

    private boolean hasPromotions() {
        return (campaigns != null && !campaigns.isEmpty());
    }

    @Override
    public String getBannerImageUrl() {
        return null;
    }

    private static class Campaign {

        private List<StorePromotionResponseLegacy> stores;
        private List<CampaignCoupon> coupons;

        public List<StorePromotionResponse> getStorePromotions() {

            // Copies the legacy store promotions into a list of their supertype, so a missing
            // stores key yields an empty list rather than null.
            List<StorePromotionResponse> storePromotions = new ArrayList<>();

            if(stores != null) {
                storePromotions.addAll(stores);
            }

            return storePromotions;
        }

        public List<CampaignCoupon> getCoupons() {
            List<CampaignCoupon> couponList = new ArrayList<>();

            if (!ArrayHelper.isEmpty(coupons)) {
                couponList.addAll(coupons);
            }

            return couponList;
        }
    }
}
