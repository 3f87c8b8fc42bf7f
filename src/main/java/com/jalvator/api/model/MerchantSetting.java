package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Per-merchant app settings: the in-store offer order, coupons switched off, partner codes.
 */
public class MerchantSetting {

    @SerializedName("merchantId")
    private long merchantId;

    @SerializedName("iscbMobileOrderIndex")
    private int iscbMobileOrderIndex;

    @SerializedName("disableCoupons")
    private boolean disableCoupons;

    @SerializedName("bestBuyCode")
    private String bestBuyCode;

    @SerializedName("bestBuyAffiliateId")
    private String bestBuyAffiliateId;

    public long getMerchantId() {
        return merchantId;
    }

    public int getISCBMobileOrderIndex() {
        return iscbMobileOrderIndex;
    }

    public boolean shouldDisableCoupons() {
        return disableCoupons;
    }

    public String getBestBuyCode() {
        return bestBuyCode;
    }

    public String getBestBuyAffiliateId() {
        return bestBuyAffiliateId;
    }
}
