/*
 * Gives every item equal top and bottom spacing and half spacing on each side; adapter position 0
 * and position spanCount - 1 instead get full or zero side spacing, depending on the edge flags.
 */
package com.jalvator.widget

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class MartMarginItemDecoration(private val spacing: Int,
                               private val spanCount: Int,
                               private val includeLeftEdge: Boolean = true,
                               private val includeRightEdge: Boolean = true) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        // Example with spacing 16 and includeLeftEdge true: position 0 gets left 16 and any other
        // position 8; with the flag false, position 0 gets 0.
        outRect.left = if (includeLeftEdge)
            if (parent.getChildAdapterPosition(view) == 0) spacing else spacing / 2
        else
            if (parent.getChildAdapterPosition(view) == 0) 0 else spacing / 2

        outRect.right = if (includeRightEdge)
            if (parent.getChildAdapterPosition(view) == spanCount - 1) spacing else spacing / 2
        else
            if (parent.getChildAdapterPosition(view) == spanCount - 1) 0 else spacing / 2

        outRect.top = spacing

        outRect.bottom = spacing
    }
}
