/*
 * Holds the image and three text views of a weekly popular row. The fields bind to ids with
 * different names: primaryTextView is the secondaryTextView view, secondaryTextView is
 * quinaryTextView, and tertiaryTextView is quaternaryTextView.
 */
package com.jalvator.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter

class MartWeeklyPopularProductHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val productImageView = view.findViewById<ImageView>(R.id.productImageView)
    val primaryTextView = view.findViewById<TextView>(R.id.secondaryTextView)
    val secondaryTextView = view.findViewById<TextView>(R.id.quinaryTextView)
    val tertiaryTextView = view.findViewById<TextView>(R.id.quaternaryTextView)
}
