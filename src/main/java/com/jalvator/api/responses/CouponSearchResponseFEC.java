package com.jalvator.api.responses;

/**
 * Coupons matching a search, from the FEC search.
 */
public class CouponSearchResponseFEC {
}
