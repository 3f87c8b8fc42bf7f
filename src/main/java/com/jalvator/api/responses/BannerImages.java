package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The image of a carousel banner.
 */
public class BannerImages {

    @SerializedName("banner")
    private String bannerImageUrl;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }
}
