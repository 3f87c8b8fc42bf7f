/*
 * Lays items on a grid and accepts only a MultipleItemTypeRecyclerViewAdapter, since the span
 * lookup reads items from that adapter. Each constructor sets one column outside the layout
 * editor. setColumnCount replaces the layout manager with a new grid whose span size per position
 * is the item's getItemType value.
 */
package com.jalvator.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapter
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem

class MultipleItemTypeRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {
        if (!isInEditMode)
            this.setColumnCount(1)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode)
            this.setColumnCount(1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        if (!isInEditMode)
            this.setColumnCount(1)
    }

    fun setColumnCount(columnCount: Int) {
        this.layoutManager = GridLayoutManager(context, columnCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = this@MultipleItemTypeRecyclerView.adapter as MultipleItemTypeRecyclerViewAdapter
                    val item: MultipleItemTypeRecyclerViewAdapterItem? = adapter.getItem(position)
                    // An item whose type is 2 spans 2 columns; a null item takes the whole row,
                    // columnCount spans.
                    item?.run {
                        return item.getItemType()
                    }
                    return columnCount
                }
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The check is skipped in edit mode, where any adapter or null is accepted; otherwise null
        // also fails the is-check and throws.
        if (!isInEditMode && adapter !is MultipleItemTypeRecyclerViewAdapter) {
            throw IllegalArgumentException("Adapter is not MultipleItemTypeRecyclerViewAdapter")
        }
        super.setAdapter(adapter)
    }
}
