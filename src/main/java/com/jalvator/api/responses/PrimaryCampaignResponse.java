package com.jalvator.api.responses;

import java.util.Collections;
import java.util.List;

/**
 * Shared view over the Legacy and FEC primary-campaign payloads. Either getter may return null.
 */
public abstract class PrimaryCampaignResponse {

    public abstract String getBannerImageUrl();

    public abstract List<StorePromotionResponse> getStorePromotions();

    /** The coupons of the campaign; only the legacy mobile campaign has them. */
    public List<CampaignCoupon> getCoupons() {
        return Collections.emptyList();
    }
}
