/*
 * Reuses the top store dashboard and swaps in a pager adapter for the local store pages.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvator.adapter.DashPagerAdapter
import com.jalvator.adapter.LocalStoreDashPagerAdapter

class LocalStoreView(fragment: Fragment, bundle: Bundle) : TopStoreDashView(fragment, bundle) {

    override fun createPagerAdapter(): DashPagerAdapter {
        // Built on the child fragment manager, so the page fragments are nested under this view's
        // fragment.
        return LocalStoreDashPagerAdapter(fragment.childFragmentManager)
    }
}
