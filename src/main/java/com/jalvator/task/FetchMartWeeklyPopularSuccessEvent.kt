package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.api.responses.StorePromotionResponse

/**
 * A success event raised after a FetchMartWeeklyPopularTask service resolves.
 *
 * @param coupons The coupons associated with the campaign fetched.
 * @param stores The stores associated with the campaign fetched.
 *
 * @see [FetchMartWeeklyPopularTask]
 */
class FetchMartWeeklyPopularSuccessEvent(val coupons: ArrayList<Coupon>, private val stores: ArrayList<StorePromotionResponse>, private val title: String?, private val subtitle: String?)
