/*
 * Gson fills these fields from a merchant settings response, and there are no setters, so values
 * change only by parsing again. A key missing from the JSON leaves its field at the Java default:
 * 0 for the id and order index, false for the flags, null for the texts.
 */
package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Per-merchant app settings: the in-store offer order, coupons switched off, partner codes.
 */
public class MerchantSetting {

    @SerializedName("merchantId")
    private long merchantId;

    /**
     * The getter spells ISCB in capitals, but the JSON key stays as annotated here.
     */
    @SerializedName("iscbMobileOrderIndex")
    private int iscbMobileOrderIndex;

    @SerializedName("disableCoupons")
    private boolean disableCoupons;

    @SerializedName("bestBuyCode")
    private String bestBuyCode;

    @SerializedName("bestBuyAffiliateId")
    private String bestBuyAffiliateId;

    @SerializedName("app2AppExperimentGated")
    private boolean app2AppExperimentGated;

    @SerializedName("app2AppExperimentName")
    private String app2AppExperimentName;

    @SerializedName("buttonCouponsEnabled")
    private boolean buttonCouponsEnabled;

    public long getMerchantId() {
        return merchantId;
    }

    public int getISCBMobileOrderIndex() {
        return iscbMobileOrderIndex;
    }

    /**
     * Worded as a question rather than a getter; it returns the disableCoupons flag, false when
     * the key is absent.
     */
    public boolean shouldDisableCoupons() {
        return disableCoupons;
    }

    public String getBestBuyCode() {
        return bestBuyCode;
    }

    public String getBestBuyAffiliateId() {
        return bestBuyAffiliateId;
    }

    /** The merchant's app-to-app handoff runs only in the variant of its experiment. */
    public boolean isApp2AppExperimentGated() {
        return app2AppExperimentGated;
    }

    public String getApp2AppExperimentName() {
        return app2AppExperimentName;
    }

    public boolean isButtonCouponsEnabled() {
        return buttonCouponsEnabled;
    }
}
