/*
 * Holds the title text, the title image and the auto-advancing carousel of a month-featured row.
 * Each lookup ends in !!, so a layout missing one of these ids fails with a NullPointerException
 * when the holder is built.
 */
package com.jalvator.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter
import com.jalvator.widget.AutoAdvancingRecyclerView

class MartMonthFeaturedHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val monthFeatureTitleTextView: TextView = view.findViewById<TextView>(R.id.monthFeatureTitleTextView)!!
    val monthFeatureTitleImageView: ImageView = view.findViewById<ImageView>(R.id.monthFeatureTitleImageView)!!
    val monthFeatureCarousel: AutoAdvancingRecyclerView = view.findViewById<AutoAdvancingRecyclerView>(R.id.monthFeatureCarousel)!!
}
