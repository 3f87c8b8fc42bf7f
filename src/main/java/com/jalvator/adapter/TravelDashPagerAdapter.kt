/*
 * Supplies the travel dashboard's pager with tab titles and one fragment per tab. The titles come
 * from a string array resource. createFragment returns the fragment already registered under the
 * position's tag if there is one, and builds a new one otherwise.
 */
package com.jalvator.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.fragment.BaseFeaturedFragment
import com.jalvator.fragment.TravelDutyFreeFragment
import com.jalvator.fragment.TravelFlightsFragment
import com.jalvator.fragment.TravelHotelsFragment
import com.jalvator.fragment.TravelKoreaTravelFragment
import com.jalvator.fragment.TravelPopularHotelsFragment
import com.jalvator.fragment.TravelRentalCarTicketsFragment

class TravelDashPagerAdapter(fragmentManager: FragmentManager) : DashPagerAdapter(fragmentManager) {

    override fun loadTabTitles() {
        tabTitles = JalvatorApp.getInstance().getResources().getStringArray(R.array.fragment_travel_dash_tab_title_array);
    }

    override fun createFragment(position: Int): Fragment {
        val fragmentTag = getFragmentTag(R.id.dash_view_pager, position.toLong())
        // After the activity is recreated the FragmentManager may still hold the fragment for this
        // tag, so it is reused rather than adding a duplicate.
        var fragment : BaseFeaturedFragment? = fragmentManager.findFragmentByTag(fragmentTag) as BaseFeaturedFragment?
        if (fragment == null) {
            // Positions 0 to 5 map to fixed fragments, each built with true and showSortOptions.
            // For example, position 3 gives TravelDutyFreeFragment, and any other position throws
            // IllegalArgumentException.
            fragment = when (position) {
                0 -> TravelHotelsFragment.newInstance(true, showSortOptions) as BaseFeaturedFragment
                1 -> TravelFlightsFragment.newInstance(true, showSortOptions) as BaseFeaturedFragment
                2 -> TravelKoreaTravelFragment.newInstance(true, showSortOptions) as BaseFeaturedFragment
                3 -> TravelDutyFreeFragment.newInstance(true, showSortOptions) as BaseFeaturedFragment
                4 -> TravelRentalCarTicketsFragment.newInstance(true, showSortOptions) as BaseFeaturedFragment
                5 -> TravelPopularHotelsFragment.newInstance(true, showSortOptions) as BaseFeaturedFragment
                else -> {
                    throw IllegalArgumentException("Invalid dash fragment position")
                }
            }
        }
        return fragment
    }
}
