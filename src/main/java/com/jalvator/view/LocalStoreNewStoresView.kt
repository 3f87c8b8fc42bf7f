/*
 * Reuses the featured store list view as it is and overrides only the tracking view id.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment

class LocalStoreNewStoresView(fragment: Fragment, bundle: Bundle?): TopStoreFeaturedStoreListView(fragment, bundle) {

    override fun getTrackingViewId(): Int {
        return 230
    }
}
