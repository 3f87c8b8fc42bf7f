/*
 * Holds the product image and four text lines of a product row. Plain findViewById gives each
 * field a platform type, which is null if the layout lacks that id.
 */
package com.jalvator.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter

class MartProductViewHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val productImageView = view.findViewById<ImageView>(R.id.productImageView)
    val primaryTextView = view.findViewById<TextView>(R.id.primaryTextView)
    val secondaryTextView = view.findViewById<TextView>(R.id.secondaryTextView)
    val tertiaryTextView = view.findViewById<TextView>(R.id.tertiaryTextView)
    val quaternaryTextView = view.findViewById<TextView>(R.id.quaternaryTextView)
}
