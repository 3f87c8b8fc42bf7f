package com.jalvator.model;

import com.jalvator.api.responses.StorePromotionResponse;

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
}
