/*
 * Plain JSON holder for a banner carousel list and a featured campaigns list; getters return the
 * lists as Gson set them, null when a key is absent.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedBannerCarouselResponse {

    @SerializedName("bannerCarousel")
    private List<BannerCarousel> bannerCarousel;

    @SerializedName("featuredCampaigns")
    private List<FeaturedCampaign> featuredCampaigns;

    public List<BannerCarousel> getBannerCarousel() {
        return bannerCarousel;
    }

    public List<FeaturedCampaign> getFeaturedCampaigns() {
        return featuredCampaigns;
    }
}
