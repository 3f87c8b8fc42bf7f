package com.jalvator.api.responses;

/**
 * A store's coupons, from the legacy coupon list.
 */
public class StoreCouponsListResponseLegacy {
}
