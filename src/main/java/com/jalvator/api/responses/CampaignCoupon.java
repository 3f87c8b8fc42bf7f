/*
 * Maps a campaign coupon's image block from JSON and turns its image paths into URLs, while
 * subclasses supply expiry and score. The product image is the bare logo path, but the banner URL
 * gets the feature base URL prepended.
 */
package com.jalvator.api.responses;

import android.text.TextUtils;

import com.jalvator.feature.image.BaseImageUrlFeatureConfig;
import com.google.gson.annotations.SerializedName;
import com.valvilio.corebase.region.featuresSupport.FeatureConfig;

public abstract class CampaignCoupon extends Coupon {

    @SerializedName("images")
    private CouponImage images;

    public CouponImage getImages() {
        return images;
    }

    public void setImages(CouponImage images) {
        this.images = images;
    }

    @Override
    public String getProductImageUrl() {
        // Null when the response had no images block; the logo path is returned with no base URL
        // prefix.
        return images != null ? images.getLargeLogoUrl() : null;
    }

    public static class CouponImage {
        @SerializedName("largeLogo")
        private String largeLogoUrl;

        @SerializedName("banner-1256x548")
        private String largeBannerUrl;

        public String getLargeLogoUrl() {
            return largeLogoUrl;
        }

        public String getBannerImageUrl() {
            // Prefers the banner and falls back to the logo, so a logo-only coupon still gets a
            // banner; both empty gives null.
            if (!TextUtils.isEmpty(largeBannerUrl)) {
                return BaseImageUrlFeatureConfig.Companion.getInstance().getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL) + largeBannerUrl;
            } else if (!TextUtils.isEmpty(largeLogoUrl)) {
                return BaseImageUrlFeatureConfig.Companion.getInstance().getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL) + largeLogoUrl;
            }
            return null;
        }
    }
}
