package com.jalvator.task

import com.jalvator.api.responses.Coupon

/**
 * A success event raised after a FetchOverseasStoreHotDealsTask service resolves.
 *
 * @param coupons The coupons associated with the campaign fetched.
 *
 * @see [FetchOverseasStoreHotDealsTask]
 */
class FetchOverseasStoreHotDealsSuccessEvent(val coupons: ArrayList<Coupon>)
