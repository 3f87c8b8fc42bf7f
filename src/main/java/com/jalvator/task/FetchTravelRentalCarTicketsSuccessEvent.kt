package com.jalvator.task

import com.jalvator.api.responses.Coupon

/**
 * Event for [FetchTravelRentalCarTicketsTask] to indicate the task has succeeded.
 */
class FetchTravelRentalCarTicketsSuccessEvent(val coupons: ArrayList<Coupon>)
