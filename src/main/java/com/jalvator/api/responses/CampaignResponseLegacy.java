/*
 * Legacy campaign response that reads everything from the first entry of a campaigns list and
 * adapts it to the shared campaign contract. Most getters first check hasCampaigns and a non-null
 * first campaign, then fall back to null, 0 or false. Timestamps are parsed from strings into
 * seconds, the banner choice depends on tablet layout, and stores are split into primary-essential
 * and other ids.
 */
package com.jalvator.api.responses;

import android.text.TextUtils;

import com.jalvator.feature.image.BaseImageUrlFeatureConfig;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.DateFormatterFeatureConfig;
import com.jalvator.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import com.valvilio.corebase.region.featuresSupport.FeatureConfig;

import java.util.ArrayList;
import java.util.List;

public class CampaignResponseLegacy extends CampaignResponse {

    /**
     * No annotation, so under Gson's default naming the JSON key is the field name itself.
     */
    private List<Campaign> campaigns;

    private boolean hasCampaigns() {
        // Null and empty lists both count as no campaigns.
        return !ArrayHelper.isNullOrEmpty(this.campaigns);
    }

    private boolean hasPromotions() {
        // Requires a non-null first campaign with at least one store promotion.
        return hasCampaigns()
                && this.campaigns.get(0) != null
                && !ArrayHelper.isNullOrEmpty(this.campaigns.get(0).getStorePromotions());
    }

    public String getCampaignBannerUrl() {
        if (hasCampaigns()) {
            Campaign campaign = this.campaigns.get(0);
            if (campaign != null) {
                // Tablets get the 2x image and phones the other one; the path is then prefixed
                // with the feature base URL.
                String campaignImgUrl = ViewUtils.isTablet()
                        ? campaign.getBannerUrlTablet() : campaign.getBannerUrl();
                if (!TextUtils.isEmpty(campaignImgUrl)) {
                    return BaseImageUrlFeatureConfig.Companion.getInstance().getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL) + campaignImgUrl;
                }
            }
        }
        return null;
    }

    @Override
    public boolean shouldShowISCBRates() {
        // False when there are no campaigns; otherwise the first campaign's flag decides.
        return hasCampaigns() && this.campaigns.get(0).shouldShowISCBRates();
    }

    @Override
    public String getCampaignName() {
        if (hasCampaigns()) {
            Campaign campaign = this.campaigns.get(0);
            if (campaign != null) {
                String mobileCampaignName = campaign.getMobileCampaignName();
                // An empty mobile name falls back to the plain name, which may itself be null.
                return !TextUtils.isEmpty(mobileCampaignName) ? mobileCampaignName : campaign.getName();
            }
        }
        return null;
    }

    @Override
    public long getCampaignEndTimeInSeconds() {
        if (hasCampaigns()) {
            Campaign campaign = this.campaigns.get(0);
            if (campaign != null) {
                String endTime = campaign.getEndTime();
                if (!TextUtils.isEmpty(endTime)) {
                    // Parsing yields milliseconds, and integer division drops the remainder: 1500
                    // ms becomes 1 s.
                    return DateFormatterFeatureConfig.parseDateToMillis(endTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ") / 1000L;
                }
            }
        }
        return 0;
    }

    @Override
    public long getCampaignStartTimeInSeconds() {
        if (hasCampaigns()) {
            Campaign campaign = this.campaigns.get(0);
            if (campaign != null) {
                String startTime = campaign.getStartTime();
                if (!TextUtils.isEmpty(startTime)) {
                    // Same parse as the end time; a missing start gives 0.
                    return DateFormatterFeatureConfig.parseDateToMillis(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ") / 1000L;
                }
            }
        }
        return 0;
    }

    @Override
    public List<Long> getCampaignStoreIds() {
        List<Long> list = null;

        // Stores flagged primary-essential are skipped here and collected by
        // getPrimaryEssentialsStoreIds instead, so the two lists split one store set.
        if (hasCampaigns()) {
            Campaign campaign = this.campaigns.get(0);
            List<StorePromotionResponseLegacy> storePromotions = campaign != null ? campaign.getStores() : null;
            // With no stores the result stays null; with stores that are all essential it is an
            // empty list.
            if (!ArrayHelper.isNullOrEmpty(storePromotions)) {
                list = new ArrayList<>();
                for (final StorePromotionResponseLegacy promotion : storePromotions) {
                    if (!promotion.isPrimaryEssential()) {
                        long storeId = promotion.getStoreId();
                        list.add(storeId);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<Long> getPrimaryEssentialsStoreIds() {
        List<Long> list = null;

        if (hasCampaigns()) {
            Campaign campaign = this.campaigns.get(0);
            List<StorePromotionResponseLegacy> storePromotions = campaign != null ? campaign.getStores() : null;
            if (!ArrayHelper.isNullOrEmpty(storePromotions)) {
                list = new ArrayList<>();
                for (final StorePromotionResponseLegacy promotion : storePromotions) {
                    // Mirror of getCampaignStoreIds keeping only essential stores; for stores A
                    // (essential) and B, this returns [A] and the other returns [B].
                    if (promotion.isPrimaryEssential()) {
                        long storeId = promotion.getStoreId();
                        list.add(storeId);
                    }
                }
            }
        }
        return list;
    }

    public List<StorePromotionResponse> getStorePromotions() {
        // hasPromotions guarantees a non-null first campaign; an empty store list yields null
        // rather than an empty copy.
        return hasPromotions() ? campaigns.get(0).getStorePromotions() : null;
    }

    /**
     * Raw JSON model of one campaign; times stay as strings until the outer getters parse them.
     */
    public static class Campaign {
        @SerializedName("name")
        private String name;

        @SerializedName("mobileCampaignName")
        private String mobileCampaignName;

        @SerializedName("start")
        private String start;

        @SerializedName("expires")
        private String expires;

        @SerializedName("headerImageTablet")
        private String headerImageTablet;

        @SerializedName("headerImageTablet2x")
        private String headerImageTablet2x;

        @SerializedName("showISCBRates")
        private boolean showISCBRates;

        @SerializedName("stores")
        private List<StorePromotionResponseLegacy> stores;

        public String getName() {
            return name;
        }

        public String getMobileCampaignName() {
            return mobileCampaignName;
        }

        public String getStartTime() {
            return start;
        }

        public String getEndTime() {
            return expires;
        }

        public String getBannerUrl() {
            return headerImageTablet;
        }

        public String getBannerUrlTablet() {
            return headerImageTablet2x;
        }

        public List<StorePromotionResponse> getStorePromotions() {
            // Copies the legacy stores into a new list typed as the base class; null stores give
            // an empty list, never null.
            List<StorePromotionResponse> promotions = new ArrayList<>();
            if (stores != null) {
                promotions.addAll(stores);
            }
            return promotions;
        }

        public boolean shouldShowISCBRates() {
            return showISCBRates;
        }

        public List<StorePromotionResponseLegacy> getStores() {
            return stores;
        }
    }
}
