package com.valvilio.rewards.uikit.util

import android.graphics.drawable.Drawable

/** Drawable helpers of the ui kit. */
object DrawableHelper {

    /** A copy of the drawable that can be tinted without changing other users of the same art; null for null. */
    @JvmStatic
    fun copy(drawable: Drawable?): Drawable? = drawable?.constantState?.newDrawable()?.mutate() ?: drawable?.mutate()
}
