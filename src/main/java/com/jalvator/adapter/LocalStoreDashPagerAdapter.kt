/*
 * Supplies the three local-store dash tabs, titled from a string array, and builds each tab's
 * fragment only when the fragment manager does not already hold one for that position.
 */
package com.jalvator.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.fragment.BaseFeaturedFragment
import com.jalvator.fragment.LocalStoreHotDealsFragment
import com.jalvator.fragment.LocalStoreIndexedStoreListFragment
import com.jalvator.fragment.LocalStoreNewStoresFragment

/**
 * PagerAdapter implementation for the local store list dash
 */
class LocalStoreDashPagerAdapter
/**
 * Creates an instance of [LocalStoreDashPagerAdapter]
 * @param fragmentManager The fragment manager instance to be used
 */
(fragmentManager: FragmentManager) : DashPagerAdapter(fragmentManager) {

    override fun loadTabTitles() {
        tabTitles = JalvatorApp.getInstance().resources.getStringArray(R.array.tab_titles_home)
    }

    override fun createFragment(position: Int): Fragment? {
        // Looks up a fragment already registered under this pager's id and position tag, so an
        // existing instance is returned instead of a new one.
        var fragment: Fragment? = fragmentManager.findFragmentByTag(getFragmentTag(R.id.store_list_viewpager, position.toLong())) as BaseFeaturedFragment?
        if (fragment == null) {
            // Positions 0, 1 and 2 map to hot deals, new stores and the indexed store list, each
            // created with true and the current sort-options flag; any other position throws.
            when (position) {
                0 -> fragment = LocalStoreHotDealsFragment.newInstance(true, showSortOptions)

                1 -> fragment = LocalStoreNewStoresFragment.newInstance(true, showSortOptions)

                2 -> fragment = LocalStoreIndexedStoreListFragment.newInstance(true, showSortOptions)

                else -> throw IllegalArgumentException("Invalid dash fragment position")
            }
        }
        return fragment
    }
}
