/*
 * Holds the logo image and cash-back text views of a featured-store row. Plain findViewById means
 * a missing id shows up as null only when the field is used.
 */
package com.jalvator.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter

class MartFeaturedStoreHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val storeLogoImageView = view.findViewById<ImageView>(R.id.storeLogoImageView)
    val cashBackTextView = view.findViewById<TextView>(R.id.cashBackTextView)
}
