package com.valvilio.rewards.uikit.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at [url] into this view. */
fun ImageView.loadWithGlide(url: String?) {
    Glide.with(this).load(url).into(this)
}
