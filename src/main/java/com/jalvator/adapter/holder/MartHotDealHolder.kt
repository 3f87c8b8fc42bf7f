/*
 * Looks up the four views of a hot-deal row once, when the holder is built, so binding code can
 * set logo, cash back, description and expiry without searching again. requireViewById throws
 * IllegalArgumentException at once if any id is missing.
 */
package com.jalvator.adapter.holder

import android.view.View
import androidx.core.view.ViewCompat
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.JalvatorRecyclerViewAdapter

class MartHotDealHolder(view: View) : JalvatorRecyclerViewAdapter.JalvatorRecyclerViewHolder(view) {
    val storeLogoImageView: ImageView = ViewCompat.requireViewById<ImageView>(view, R.id.storeLogoImageView)
    val cashBackTextView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.cashBackTextView)
    val descriptionTextView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.descriptionTextView)
    val expirationTextView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.expirationTextView)
}
