package com.jalvator.task

import com.jalvator.api.responses.Coupon

/**
 * A success event raised when fetching the Korea travel campaign succeeds.
 *
 * @param coupons The coupons associated with the campaign fetched.
 */
class FetchTravelKoreaTravelSuccessEvent(val coupons: ArrayList<Coupon>)
