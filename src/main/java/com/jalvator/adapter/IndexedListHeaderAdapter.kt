/*
 * Lays out section titles as square cells of a multi-column list, with section headers and footers
 * turned off. Each cell is inflated from one layout, its holder is kept in the view tag, and its
 * title is bound to the section string. Tapping a title posts an event carrying that section on
 * the Rx event bus. Cell width is the display width divided by a column count read from the
 * resource passed to the constructor.
 */
package com.jalvator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.holder.MultiColumnListViewHolder
import com.jalvator.util.RxEventBus

/**
 * An adapter for the sections in the index list header.
 */
class IndexedListHeaderAdapter
/**
 * Constructor
 *
 * @param columnsResId The columns resource identifier
 */
(private val columnsResId: Int) : MultiColumnBaseListAdapter(columnsResId) {

    override fun initSpacing() {
        // Both spacings use the same divider height dimension, truncated from its float pixel
        // value to an Int.
        columnSpacing = JalvatorApp.getInstance().resources.getDimension(R.dimen.list_item_default_divider_height).toInt()
        rowSpacing = JalvatorApp.getInstance().resources.getDimension(R.dimen.list_item_default_divider_height).toInt()
    }

    val sections: List<String>
        get() = itemList as List<String>

    override fun isSectionEnabled(): Boolean {
        return false
    }

    override fun isFooterEnabled(): Boolean {
        return false
    }

    override fun getHorizontalSpacing(): Int {
        return 0
    }

    override fun getVerticalSpacing(): Int {
        return 0
    }

    override fun getViewHolderClass(): Class<out MultiColumnListViewHolder> {
        return IndexedListHeaderViewHolder::class.java
    }

    override fun createLayoutParams(position: Int): LinearLayout.LayoutParams {
        val displayWidth = JalvatorApp.getInstance().resources.displayMetrics.widthPixels
        val columns = JalvatorApp.getInstance().resources.getInteger(columnsResId)
        // Integer division drops any remainder, e.g. a 1080 px display over 6 columns gives 180 px
        // cells, and the height is set to the same value.
        val itemWidth = displayWidth / columns
        val itemHeight = itemWidth // make square
        val params = LinearLayout.LayoutParams(itemWidth, itemHeight, 1.0f)
        // Outer edges get no margin and each inner edge gets half the spacing, so two neighbouring
        // cells are separated by one full spacing.
        params.leftMargin = if (position == 0) 0 else columnSpacing / 2
        params.rightMargin = if (position == numColumns - 1) 0 else columnSpacing / 2
        return params
    }

    override fun createView(parent: ViewGroup?, position: Int): View {
        val convertView = LayoutInflater.from(parent?.context).inflate(R.layout.indexed_list_header_item, parent, false)
        val holder = IndexedListHeaderViewHolder(convertView)
        convertView.tag = holder
        return convertView
    }

    override fun bindGridItemView(parent: ViewGroup?, position: Int, holder: MultiColumnListViewHolder?) {
        val section = getItem(position) as String
        val headerHolder = holder as IndexedListHeaderViewHolder
        headerHolder.titleView?.text = section
        // A new listener is set on every bind, replacing the one left from the section the
        // recycled view showed before.
        headerHolder.titleView?.setOnClickListener {
            RxEventBus.post(IndexedListViewLayoutClickedEvent(section))
        }
    }

    /**
     * View holder class for [IndexedListHeaderAdapter]
     */
    class IndexedListHeaderViewHolder(view: View) : MultiColumnListViewHolder(view) {
        val titleView: TextView?

        init {
            this.titleView = view.findViewById<TextView>(R.id.header_title)
        }
    }

    class IndexedListViewLayoutClickedEvent(val section: String)
}
