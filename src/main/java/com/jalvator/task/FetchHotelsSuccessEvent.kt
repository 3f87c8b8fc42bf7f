/*
 * Bus event carrying hotel coupons that TravelPopularHotelsPresenter passes to showCoupons.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon

class FetchHotelsSuccessEvent(val coupons: ArrayList<Coupon>)
