/*
 * Top-store dash view whose pager is an OverseasStoreDashPagerAdapter on the fragment's child
 * fragment manager, so its pages live inside that fragment.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.jalvator.adapter.DashPagerAdapter
import com.jalvator.adapter.OverseasStoreDashPagerAdapter

/**
 * DashView for overseas stores
 */
class OverseasStoreView(fragment: Fragment, savedInstanceState: Bundle) : TopStoreDashView(fragment, savedInstanceState) {

    override fun createPagerAdapter(): DashPagerAdapter {
        return OverseasStoreDashPagerAdapter(fragment.childFragmentManager)
    }
}
