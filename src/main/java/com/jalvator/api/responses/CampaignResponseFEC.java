/*
 * Campaign response for the FEC shape: it maps name, images and stores from JSON and answers the
 * shared contract from them. Schedule, rate flag, store promotions and essential ids are fixed to
 * zero, false or null here, so only banner, name and store ids carry data.
 */
package com.jalvator.api.responses;

import android.text.TextUtils;

import com.jalvator.feature.image.BaseImageUrlFeatureConfig;
import com.google.gson.annotations.SerializedName;
import com.valvilio.corebase.region.featuresSupport.FeatureConfig;

import java.util.ArrayList;
import java.util.List;

public class CampaignResponseFEC extends CampaignResponse {

    @SerializedName("name")
    private String campaignName;

    @SerializedName("images")
    private PrimaryCampaignResponseFEC.CampaignResponseImages images;

    @SerializedName("stores")
    private List<StorePromotionResponseFEC> stores;

    @Override
    public String getCampaignBannerUrl() {
        if (images != null) {
            final String imagesUrl = images.getBannerImageUrl();
            if (!TextUtils.isEmpty(imagesUrl)) {
                // The images block holds a bare path, so the feature base URL is prepended here;
                // an empty path gives null.
                return BaseImageUrlFeatureConfig.Companion.getInstance().getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL) + imagesUrl;
            }
        }
        return null;
    }

    @Override
    public boolean shouldShowISCBRates() {
        return false;
    }

    @Override
    public String getCampaignName() {
        return campaignName;
    }

    @Override
    public long getCampaignEndTimeInSeconds() {
        return 0;
    }

    @Override
    public long getCampaignStartTimeInSeconds() {
        return 0;
    }

    @Override
    public List<Long> getCampaignStoreIds() {
        List<Long> list = null;

        // Returns null rather than an empty list when there are no stores; every store is
        // included, with no essential filtering.
        if (stores != null && stores.size() > 0) {
            list = new ArrayList<>();
            for (final StorePromotionResponseFEC promotion : stores) {
                long storeId = promotion.getStoreId();
                list.add(storeId);
            }
        }
        return list;
    }

    @Override
    public List<StorePromotionResponse> getStorePromotions() {
        return null;
    }

    @Override
    public List<Long> getPrimaryEssentialsStoreIds() {
        return null;
    }
}
