package com.jalvator.model;

import com.jalvator.api.responses.StorePromotionResponse;

import com.jalvator.cache.FavoriteModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Encompasses the detail data of a selected campaign
 */
public class CampaignModel {
    public List<StorePromotionResponse> storePromotions;
    public List<Long> campaignStoreIds;
    public List<Long> primaryEssentialsStoreIds;
    public String campaignName;
    public String campaignBannerUrl;
    /**
     * Both times are in seconds, not milliseconds; multiply by 1000 before comparing with
     * System.currentTimeMillis().
     */
    public long campaignStartTimeInSeconds;
    public long campaignEndTimeInSeconds;
    public boolean shouldShowISCBRates;

    public String getTitle() {
        return campaignName;
    }

    public String getUrl() {
        return campaignBannerUrl;
    }

    public long getStartTime() {
        return campaignStartTimeInSeconds;
    }

    public long getEndTime() {
        return campaignEndTimeInSeconds;
    }

    /** The stores of the campaign's essentials section. */
    public List<Long> getStoreIds() {
        return primaryEssentialsStoreIds;
    }

    /** The campaign's stores that are among the member's favourites. */
    public long[] getFavoriteStoreIds() {
        List<Long> favorites = new ArrayList<>();
        if (campaignStoreIds != null) {
            for (Long storeId : campaignStoreIds) {
                if (storeId != null && FavoriteModelManager.isFavorite(storeId)) {
                    favorites.add(storeId);
                }
            }
        }
        long[] ids = new long[favorites.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = favorites.get(i);
        }
        return ids;
    }

    /** The favourites the campaign keeps for the member: its stores that are favourites already. */
    public long[] getAddedFavoriteIds() {
        return getFavoriteStoreIds();
    }
}
