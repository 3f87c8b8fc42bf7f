/*
 * Primary campaign response for the FEC shape, where the banner path and store promotions come
 * from the first campaign in the list. Unlike the FEC campaign response, the banner path here is
 * returned without a base URL prefix.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrimaryCampaignResponseFEC extends PrimaryCampaignResponse {

    @SerializedName("campaigns")
    private List<Campaign> campaigns;

    @Override
    public String getBannerImageUrl() {
        // Null for a missing or empty list or a missing images block.
        if (hasPromotions()) {
            CampaignResponseImages images = campaigns.get(0).getImages();
            if (images != null) {
                return images.getBannerImageUrl();
            }
        }
        return null;
    }

    @Override
    public List<StorePromotionResponse> getStorePromotions() {
        return hasPromotions() ? campaigns.get(0).getStorePromotions() : null;
    }

    private boolean hasPromotions() {
        // Only checks that the list is non-empty; the promotions themselves may still be an empty
        // list.
        return campaigns != null && !campaigns.isEmpty();
    }

    public static class Campaign {

        @SerializedName("images")
        private CampaignResponseImages images;

        @SerializedName("stores")
        private List<StorePromotionResponseFEC> stores;

        public CampaignResponseImages getImages() {
            return images;
        }

        public List<StorePromotionResponse> getStorePromotions() {
            // Always returns a fresh list, empty when the stores key was absent.
            List<StorePromotionResponse> list = new ArrayList<>();
            if (stores != null) {
                list.addAll(stores);
            }
            return list;
        }
    }

    public static class CampaignResponseImages {
        @SerializedName("mobileBackground-590x264")
        private String bannerUrl;

        public String getBannerImageUrl() {
            return bannerUrl;
        }
    }
}
