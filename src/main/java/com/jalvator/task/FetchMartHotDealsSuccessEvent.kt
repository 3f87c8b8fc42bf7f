/*
 * Posted by FetchMartHotDealsTask with the non-empty coupon list it fetched.
 */
package com.jalvator.task

import com.jalvator.api.responses.Coupon

class FetchMartHotDealsSuccessEvent(val coupons: ArrayList<Coupon>)
