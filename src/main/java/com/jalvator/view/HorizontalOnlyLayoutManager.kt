/*
 * Fixes a LinearLayoutManager to a horizontal, non-reversed layout that scrolls horizontally but
 * never vertically.
 */
package com.jalvator.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class HorizontalOnlyLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }
}
