package com.jalvator.task

import com.jalvator.api.responses.Coupon

/**
 * A success event raised after a FetchTravelHotelsTask service resolves.
 *
 * @param coupons The coupons associated with the campaign fetched.
 *
 * @see [FetchTravelHotelsTask]
 */
class FetchTravelHotelsSuccessEvent(val coupons: ArrayList<Coupon>)
