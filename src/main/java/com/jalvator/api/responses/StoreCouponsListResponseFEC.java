package com.jalvator.api.responses;

/**
 * A store's coupons, from the FEC coupon list.
 */
public class StoreCouponsListResponseFEC {
}
