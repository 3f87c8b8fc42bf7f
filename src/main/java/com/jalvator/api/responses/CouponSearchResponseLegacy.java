package com.jalvator.api.responses;

/**
 * Coupons matching a search, from the legacy search.
 */
public class CouponSearchResponseLegacy {
}
