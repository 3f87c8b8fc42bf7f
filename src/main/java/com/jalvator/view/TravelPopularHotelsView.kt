/*
 * Coupon-list travel view that swaps in a TravelPopularHotelAdapter and reports a fixed category
 * id.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.BaseAdapter

import com.jalvator.adapter.TravelPopularHotelAdapter

class TravelPopularHotelsView(fragment: Fragment, savedInstanceState: Bundle?) : TopStoreFeaturedCouponListView(fragment, savedInstanceState) {

    override fun getAdapter(): BaseAdapter {
        // Overrides the parent's adapter choice, and like it is built only once the view is ready.
        if (adapter == null && isViewReady) {
            adapter = TravelPopularHotelAdapter()
        }
        return adapter
    }

    override fun getCategoryId(): Int {
        return 237
    }
}
