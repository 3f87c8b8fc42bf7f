package com.jalvator.task

import com.jalvator.api.responses.Coupon

/**
 * A success event raised after a FetchTravelFlightsTask service resolves.
 *
 * @param coupons The coupons associated with the campaign fetched.
 *
 * @see [FetchTravelFlightsTask]
 */
class FetchTravelFlightsSuccessEvent(val coupons: ArrayList<Coupon>)
