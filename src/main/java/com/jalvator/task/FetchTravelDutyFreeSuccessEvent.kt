package com.jalvator.task

import com.jalvator.api.responses.Coupon

/**
 * A success event raised after a FetchTravelDutyFreeTask service resolves.
 *
 * @param coupons The coupons associated with the campaign fetched.
 *
 * @see [FetchTravelDutyFreeTask]
 */
class FetchTravelDutyFreeSuccessEvent(val coupons: ArrayList<Coupon>)
