package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store's coupons, from the legacy coupon list.
 */
public class StoreCouponsListResponseLegacy {

    @SerializedName("coupons")
    private List<CouponLegacy> coupons;

    public List<CouponLegacy> getCoupons() {
        return coupons;
    }
}
