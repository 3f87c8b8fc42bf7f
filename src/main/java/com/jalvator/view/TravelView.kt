/*
 * Top-store dash view whose pager is a TravelDashPagerAdapter on the fragment's child fragment
 * manager, nesting its pages in that fragment.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.jalvator.adapter.DashPagerAdapter
import com.jalvator.adapter.TravelDashPagerAdapter

/**
 * DashView for travel
 */
class TravelView(fragment: Fragment, savedInstanceState: Bundle) : TopStoreDashView(fragment, savedInstanceState) {

    override fun createPagerAdapter(): DashPagerAdapter {
        return TravelDashPagerAdapter(fragment.childFragmentManager)
    }
}
