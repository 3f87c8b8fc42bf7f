/*
 * Sets up a row with a tab strip above a ViewPager of horizontal product lists. It styles the
 * strip and fixes the pager's height once, when the holder is created.
 */
package com.jalvator.adapter.holder

import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter
import com.jalvator.adapter.MartHorizontalProductListAdapter
import com.jalvator.view.MartPagerSlidingTabStrip

class MartPagerHorizontalProductListViewHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val tabsStrip: MartPagerSlidingTabStrip = view.findViewById<MartPagerSlidingTabStrip>(R.id.martTabsStrip)!!
    val horizontalPager: ViewPager = view.findViewById<ViewPager>(R.id.martHorizontalPager)!!

    init {
        tabsStrip.shouldExpand = true
        tabsStrip.setTabPaddingLeftRight(0)
        tabsStrip.setIndicatorColorResource(android.R.color.transparent)
        tabsStrip.setTabBackground(R.color.mart_tab_background)

        // The pager height is the item height plus the small grid margin on both sides. For
        // example, an itemHeight of 300 px and a margin of 8.0 px give 300 + 16 = 316 px, with the
        // doubled margin cut to Int before adding. The margin is read through JalvatorApp, so the
        // app instance must already exist.
        val itemHeight = MartHorizontalProductListAdapter.Companion.itemHeight
        val horizontalMargin = JalvatorApp.getInstance().resources.getDimension(R.dimen.jalvator_grid_margin_small)
        val height = itemHeight + (horizontalMargin * 2).toInt()
        horizontalPager.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }
}
