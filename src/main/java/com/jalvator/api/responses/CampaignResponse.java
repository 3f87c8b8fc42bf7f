/*
 * Abstract view of a campaign response: banner URL, name, start and end in seconds, and store
 * lists, independent of the JSON shape behind it.
 */
package com.jalvator.api.responses;

import java.util.List;

public abstract class CampaignResponse {

    public abstract String getCampaignBannerUrl();

    public abstract boolean shouldShowISCBRates();

    public abstract String getCampaignName();

    public abstract long getCampaignEndTimeInSeconds();

    public abstract long getCampaignStartTimeInSeconds();

    public abstract List<Long> getCampaignStoreIds();

    public abstract List<StorePromotionResponse> getStorePromotions();

    public abstract List<Long> getPrimaryEssentialsStoreIds();

}
