/*
 * Primary campaign response for the legacy shape, built from a promotions list of which only the
 * first entry is read. A missing list or a null first promotion gives null for both banner and
 * stores; the banner picks the 2x image on tablets.
 */
package com.jalvator.api.responses;

import com.jalvator.util.ArrayHelper;
import com.jalvator.util.ViewUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrimaryCampaignResponseLegacy extends PrimaryCampaignResponse {

    @SerializedName("promotions")
    private List<Promotion> promotions;

    @Override
    public String getBannerImageUrl() {
        if (hasPromotions()) {
            Promotion promotion = promotions.get(0);
            // Unlike the legacy campaign response, no base URL is prepended; the path is returned
            // as stored.
            return promotion != null ? (ViewUtils.isTablet() ? promotion.getBannerImageUrlTablet() : promotion.getBannerImageUrl()) : null;
        }
        return null;
    }

    @Override
    public List<StorePromotionResponse> getStorePromotions() {
        if (hasPromotions()) {
            Promotion promotion = promotions.get(0);
            // A promotion without stores gives an empty list, so null here means no usable
            // promotion at all.
            return promotion != null ? promotion.getStorePromotions() : null;
        }
        return null;
    }

    private boolean hasPromotions() {
        return !ArrayHelper.isNullOrEmpty(promotions);
    }

    public static class Promotion {

        @SerializedName("headerImageTablet")
        private String headerImageTablet;

        @SerializedName("headerImageTablet2x")
        private String headerImageTablet2x;

        @SerializedName("stores")
        private List<StorePromotionResponseLegacy> stores;

        public String getBannerImageUrl() {
            return headerImageTablet;
        }

        public String getBannerImageUrlTablet() {
            return headerImageTablet2x;
        }

        public List<StorePromotionResponse> getStorePromotions() {
            // Widens the legacy store type to the base class in a new list.
            List<StorePromotionResponse> list = new ArrayList<>();
            if (stores != null) {
                list.addAll(stores);
            }
            return list;
        }
    }
}
