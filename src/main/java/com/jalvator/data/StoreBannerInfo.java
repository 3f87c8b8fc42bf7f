package com.jalvator.data;

import android.text.TextUtils;

/**
 * A banner of the dash's carousel or a store's header: a store (with its logo, banner image and
 * colours), a coupon of a store, a campaign or a link. Store id -1 stands for the primary campaign
 * banner and -2 for the refer-a-friend banner. Built with {@link Builder}; the store screen's header
 * fills one field by field.
 */
public class StoreBannerInfo {

    public long storeId;
    public String bannerImageUrl;
    public String logoUrl;
    public String fallbackLogoUrl;
    public int backgroundColor = -1;
    /** The logo is drawn large (a logo for the screen's density exists). */
    public boolean largeLogo;
    /** The store's name line shows (a daily double store). */
    public boolean showDailyDouble;

    private String id;
    private String title;
    private String type;
    private String destination;
    private long couponId;
    private String couponDescription;
    private String couponCode;
    private String name;
    private String subtitle;
    private String cashBackText;
    private boolean featured;
    private boolean promoted;
    private boolean live;
    private int position;

    public StoreBannerInfo() {
    }

    /** A banner shows an image; one without is dropped from the carousel. */
    public boolean isValid() {
        return !TextUtils.isEmpty(bannerImageUrl);
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The banner's kind: "store", "coupon", "generic", "rakutenBanner"... */
    public String getType() {
        return type == null ? "" : type;
    }

    /** The link a banner opens (a deep link or a web address), or null. */
    public String getDeepLinkUrl() {
        return destination;
    }

    public long getCouponId() {
        return couponId;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCashBackText() {
        return cashBackText;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public boolean isLive() {
        return live;
    }

    /** The banner's place in the carousel when it is sorted. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBannerUrl() {
        return bannerImageUrl;
    }

    public void setBannerUrl(String url) {
        bannerImageUrl = url;
    }

    public String getLogoImageUrl() {
        return logoUrl;
    }

    public void setLogoImageUrl(String url) {
        logoUrl = url;
    }

    public boolean isDailyDouble() {
        return showDailyDouble;
    }

    public void setDailyDouble(boolean dailyDouble) {
        showDailyDouble = dailyDouble;
    }

    public boolean getHasHighResLogo() {
        return largeLogo;
    }

    public void setHasHighResLogo(boolean hasHighResLogo) {
        largeLogo = hasHighResLogo;
    }

    /** Builds a banner; each setter returns the builder. */
    public static class Builder {
        public long storeId;
        public String bannerUrl;
        public String logoImageUrl;
        public String fallbackLogoUrl;
        public int backgroundColor = -1;
        private final StoreBannerInfo info = new StoreBannerInfo();

        public Builder setId(String id) {
            info.id = id;
            return this;
        }

        public Builder setImageUrl(String url) {
            bannerUrl = url;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setType(String type) {
            info.type = type;
            return this;
        }

        public Builder setDestination(String destination) {
            info.destination = destination;
            return this;
        }

        public Builder setStoreId(long storeId) {
            this.storeId = storeId;
            return this;
        }

        public Builder setCouponId(long couponId) {
            info.couponId = couponId;
            return this;
        }

        public Builder setCouponDescription(String description) {
            info.couponDescription = description;
            return this;
        }

        public Builder setCouponCode(String code) {
            info.couponCode = code;
            return this;
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        /** A subtitle built with styles: its text. */
        public Builder setSubtitle(CharSequence subtitle) {
            return setSubtitle(subtitle == null ? null : subtitle.toString());
        }

        public Builder setSubtitle(String subtitle) {
            info.subtitle = subtitle;
            return this;
        }

        public Builder setFeatured(boolean featured) {
            info.featured = featured;
            return this;
        }

        public Builder setPromoted(boolean promoted) {
            info.promoted = promoted;
            return this;
        }

        public Builder setLive(boolean live) {
            info.live = live;
            return this;
        }

        /** The store's rate (a percentage) as the banner shows it: "5%". */
        public Builder setCashBackText(float rate) {
            return setCashBackText(com.jalvator.util.CashBackFormatter.formatRate(rate, "percent", null));
        }

        public Builder setCashBackText(String text) {
            info.cashBackText = text;
            return this;
        }

        public StoreBannerInfo build() {
            info.storeId = storeId;
            info.bannerImageUrl = bannerUrl;
            info.logoUrl = logoImageUrl;
            info.fallbackLogoUrl = fallbackLogoUrl;
            info.backgroundColor = backgroundColor;
            return info;
        }
    }
}
