package com.jalvator.task

import com.jalvator.api.responses.Coupon
import com.jalvator.api.responses.StorePromotionResponse

/**
 * A success event raised after a FetchMartMonthFeaturedStoreTask service resolves.
 *
 * @param coupons The coupons associated with the campaign fetched.
 * @param stores The stores associated with the campaign fetched.
 *
 * @see [FetchMartMonthFeaturedStoreTask]
 */
class FetchMartMonthFeaturedStoreSuccessEvent(val coupons: ArrayList<Coupon>, val stores: ArrayList<StorePromotionResponse>, val title: String?, val subtitle: String?)
