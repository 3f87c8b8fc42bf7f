/*
 * Posted by FetchLocalStoreHotDealsTask with the non-empty coupon list it fetched.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon

class FetchLocalStoreHotDealsSuccessEvent(val coupons: ArrayList<Coupon>)
