package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store's coupons, from the FEC coupon list.
 */
public class StoreCouponsListResponseFEC {

    @SerializedName("coupons")
    private List<CouponFEC> coupons;

    public List<CouponFEC> getCoupons() {
        return coupons;
    }
}
