/*
 * A two-tab dash pager whose titles come from a string array resource. createFragment first reuses
 * any fragment the fragment manager already holds under the pager's tag for that position. Only if
 * none is found does it build a new one: hot deals at position 0, the indexed store list at 1.
 * Both are created with showSortOptions.
 */
package com.jalvator.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.fragment.BaseFeaturedFragment
import com.jalvator.fragment.OverseasStoreHotDealsFragment
import com.jalvator.fragment.OverseasStoreIndexedStoreListFragment

class OverseasStoreDashPagerAdapter(fragmentManager: FragmentManager) : DashPagerAdapter(fragmentManager) {

    override fun loadTabTitles() {
        tabTitles = JalvatorApp.getInstance().resources.getStringArray(R.array.overseas_store_dash_tab_titles)
    }

    override fun createFragment(position: Int): Fragment {
        // The tag is built from the pager id and the position, so a fragment restored by the
        // manager is found again instead of being duplicated.
        val fragmentTag = getFragmentTag(R.id.view_pager, position.toLong())
        var fragment = fragmentManager.findFragmentByTag(fragmentTag) as BaseFeaturedFragment?

        if (fragment == null) {
            // Only positions 0 and 1 are valid; any other position throws.
            when (position) {
                0 -> fragment = OverseasStoreHotDealsFragment.newInstance(true, showSortOptions)
                1 -> fragment = OverseasStoreIndexedStoreListFragment.newInstance(true, showSortOptions)
                else -> throw IllegalArgumentException("Invalid dash fragment position")
            }
        }

        return fragment as Fragment
    }
}
