package com.jalvator.view

import android.os.Bundle
import android.support.v4.app.Fragment

class LocalStoreHotDealsView(fragment: Fragment, bundle: Bundle?): TopStoreFeaturedCouponListView(fragment, bundle) {

    /**
     * Tracking id for this screen, distinct from the other local store views.
     */
    override fun getTrackingViewId(): Int {
        return 229
    }

}
