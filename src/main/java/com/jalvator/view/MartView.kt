/*
 * Hosts a four-column list of mixed item types and feeds it items through MartAdapter. setupViews
 * binds the list and builds the adapter. setMartData and renderItems push new items together with
 * the leading and trailing counts, and updateTimestamp forces a redraw. The layout manager's
 * scroll state is saved and restored under a key derived from the runtime class name.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.adapter.MartAdapter
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.widget.MultipleItemTypeRecyclerView

class MartView(fragment: Fragment, bundle: Bundle?) : BaseView(fragment, bundle) {

    private var martRecyclerView: MultipleItemTypeRecyclerView? = null
    private var martAdapter: MartAdapter? = null

    override fun setupViews() {
        martRecyclerView = findViewById(R.id.mart_items_rv) as MultipleItemTypeRecyclerView?
        martRecyclerView?.setColumnCount(4)
        // The adapter exists only when the fragment has a fragment manager. Otherwise it stays
        // null and every data call below does nothing.
        martAdapter = fragment.fragmentManager?.let { fragmentManager ->
            MartAdapter(ArrayList(), fragmentManager, activity!!)
        }
        martRecyclerView?.adapter = martAdapter
    }

    fun setMartData(martData: List<MultipleItemTypeRecyclerViewAdapterItem>, leadingItemCount: Int, trailingItemCount: Int) {
        // The counts are set before the items, so they are already in place when the new list is
        // applied.
        martAdapter?.setLeadingItemCount(leadingItemCount)
        martAdapter?.setTrailingItemCount(trailingItemCount)
        martAdapter?.setItems(martData)
    }

    /** Shows the built list: the featured stores lead, the weekly popular items trail before the hot deals. */
    fun renderItems(items: List<MultipleItemTypeRecyclerViewAdapterItem>, leadingItemCount: Int, trailingItemCount: Int) {
        // Forwards unchanged to setMartData.
        setMartData(items, leadingItemCount, trailingItemCount)
    }

    /** The results changed at this time (a store sync): the rows are drawn again with the synced stores. */
    fun updateTimestamp(lastUpdated: Long) {
        // Zero or negative times are ignored, and the time itself is not stored. Any positive
        // value redraws every row.
        if (lastUpdated > 0) martAdapter?.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        //Save the LayoutManager's state
        val listKey = getListKey()
        // If the list or its layout manager is missing, a null value is stored under the key.
        outState.putParcelable(listKey, martRecyclerView?.layoutManager?.onSaveInstanceState())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        
        //Restore the LayoutManager's state
        val listKey = getListKey()
        // Restores only when the key was saved; otherwise the layout keeps its current state.
        if (savedInstanceState.containsKey(listKey)) {
            martRecyclerView?.layoutManager?.onRestoreInstanceState(savedInstanceState.getParcelable(listKey))
        }
    }

    /**
     * Uses the runtime class, so a subclass gets its own key; for this class it is
     * com.jalvator.view.MartView.listKey.
     */
    private fun getListKey(): String = javaClass.canonicalName!! + ".listKey"
}
