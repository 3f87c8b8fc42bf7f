package com.jalvator.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter

/**
 * Declared non-null types make construction throw if the layout lacks any of these ids.
 */
class MartHotDealHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val storeLogoImageView: ImageView = view.findViewById(R.id.storeLogoImageView)
    val cashBackTextView: TextView = view.findViewById(R.id.cashBackTextView)
    val descriptionTextView: TextView = view.findViewById(R.id.descriptionTextView)
    val expirationTextView: TextView = view.findViewById(R.id.expirationTextView)
}
