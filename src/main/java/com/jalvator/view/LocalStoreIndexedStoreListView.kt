/*
 * Shows the store list with a grid of section labels as its list header, and scrolls to a chosen
 * section. setupViews inflates the header once, and setSectionList fills it, sizes it and attaches
 * it to listView. scrollToSection then combines the header's computed height with the list
 * adapter's section position to scroll. It does nothing until setSectionList has built the index
 * adapter.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import com.jalvator.R
import com.jalvator.adapter.IndexedListHeaderAdapter
import com.jalvator.adapter.LocalStoreIndexedStoreListAdapter

class LocalStoreIndexedStoreListView(fragment: Fragment, bundle: Bundle?) : TopStoreFeaturedView(fragment, bundle) {

    private var headerView: View? = null
    private var headerHeight: Int = 0
    private var columnWidth: Int = 0
    private var indexAdapter: IndexedListHeaderAdapter? = null

    override fun setupViews() {
        super.setupViews()
        // Inflated with listView as parent but not attached, so the list's layout params apply. It
        // is added to the list only in setSectionList.
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_header_expandable_list, listView, false)
    }

    override fun getTrackingViewId(): Int {
        return 214
    }

    override fun getAdapter(): BaseAdapter {
        // Created lazily once the view is ready; before that, whatever adapter holds is returned.
        if (isViewReady && adapter == null) {
            adapter = LocalStoreIndexedStoreListAdapter()
        }
        return adapter
    }

    fun setSectionList(sectionList: List<String>) {
        headerView?.let { headerView ->
            if (headerView is ListView) {
                // The index adapter is built on the first call and reused afterwards.
                if (indexAdapter == null) {
                    indexAdapter = IndexedListHeaderAdapter(R.integer.local_store_index_list_columns).apply {
                        setItems(sectionList)
                    }
                }
                headerView.adapter = indexAdapter
                // Each cell is treated as square, with the row height equal to the column width,
                // so 1080 px across 4 columns gives 270 px rows.
                columnWidth = resources.displayMetrics.widthPixels / resources.getInteger(R.integer.local_store_index_list_columns)
                // Rounds up to whole rows: 26 sections in 4 columns give 6 full rows plus a
                // partial one, so 7.
                val headers: Int = (sectionList.size / resources.getInteger(R.integer.local_store_index_list_columns)).let { if (sectionList.size % resources.getInteger(R.integer.local_store_index_list_columns) != 0) it + 1 else it }
                val dividerHeights: Int = (headers + 1) *
                                                        resources.getDimension(R.dimen.local_store_index_list_divider_height).toInt()
                // With those numbers and a divider of d px, the height is 270×7 + 8×d.
                headerHeight = columnWidth*headers+dividerHeights
                headerView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight)
            }
        }
        // Removing the header first keeps repeat calls from adding it twice.
        listView.removeHeaderView(headerView)
        listView.addHeaderView(headerView)
    }

    fun scrollToSection(section: String) {
        val adapter = adapter;
        if (adapter is LocalStoreIndexedStoreListAdapter && indexAdapter != null) {
            // The sticky area's height minus the toolbar is added to the target offset.
            val stickHeaderHeight = stickyOffset - resources.getDimensionPixelSize(R.dimen.toolbar_height)
            val headers = indexAdapter!!.sections
            val sectionPosition = adapter.getSectionPosition(section, headers)
            val position = sectionPosition + headerHeight + stickHeaderHeight

            //scale the scroll duration with the distance from the top position, at least 800 ms
            val top = listView.getChildAt(0).top;
            // The first child's top is zero or negative once that row is partly scrolled off, so
            // it shortens the distance still to scroll.
            val distance = top + position
            // For example, 20000 px gives 1000 ms, while 4000 px gives 200 ms and is raised to 800
            // ms. A negative distance scrolls up in 800 ms.
            val duration = Math.max(800, (distance * 0.05).toInt())

            listView.smoothScrollBy(distance, duration)
        }
    }

}
