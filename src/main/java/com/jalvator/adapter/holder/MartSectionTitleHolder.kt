/*
 * Holds the single title text view of a section header row. requireViewById throws at construction
 * if the id is absent.
 */
package com.jalvator.adapter.holder

import android.view.View
import androidx.core.view.ViewCompat
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter

class MartSectionTitleHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val sectionTitleTextView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.martSectionTitleTextView)
}
