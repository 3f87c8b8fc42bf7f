/*
 * Coupon-list travel view that differs from its siblings only in the fixed category id it reports.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment

class TravelFlightsView(fragment: Fragment, savedInstanceState: Bundle?) : TopStoreFeaturedCouponListView(fragment, savedInstanceState) {

    override fun getCategoryId(): Int {
        return 233
    }
}
